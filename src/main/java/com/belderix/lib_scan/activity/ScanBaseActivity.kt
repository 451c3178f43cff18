/*
 * Fixes the scanner activity's setup order and forwards lifecycle events to the RemoteView.
 * onCreate hides the title and sets the content from layoutView. It then builds remoteView and
 * finally hands each click callback to scanOption, which adds the buttons to parentView.
 */
package com.belderix.lib_scan.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.huawei.hms.hmsscankit.RemoteView
import com.belderix.lib_scan.option.ScanOptions

abstract class ScanBaseActivity : Activity() {

    /**
     * Assigned in onCreate; each lifecycle override below assumes it has already been set.
     */
    protected lateinit var remoteView: RemoteView

    abstract val layoutView: View

    abstract val scanOption: ScanOptions

    abstract val parentView: ViewGroup

    abstract fun createRemoteView(savedInstanceState: Bundle?): RemoteView

    /**
     * The defaults return null, and that null is passed unchanged to the matching scanOption
     * add-button call.
     */
    open fun backClickCallback(): ((View) -> Unit)? {
        return null
    }

    open fun photoClickCallback(): ((View) -> Unit)? {
        return null
    }

    open fun lightClickCallback(): ((View) -> Boolean)? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutView)
        remoteView = createRemoteView(savedInstanceState)

        scanOption.addBackButton(parentView, backClickCallback())

        scanOption.addPhotoButton(parentView, photoClickCallback())

        scanOption.addLightButton(parentView, lightClickCallback())
    }

    /*
    * 生命周期同步
    * */
    override fun onStart() {
        super.onStart()
        remoteView.onStart()
    }

    override fun onStop() {
        super.onStop()
        remoteView.onStop()
    }

    override fun onResume() {
        super.onResume()
        remoteView.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView.onDestroy()
    }

}
