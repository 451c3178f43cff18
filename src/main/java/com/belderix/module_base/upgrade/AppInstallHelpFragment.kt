/*
 * Headless fragment that passes each activity result, after the superclass handling, to an
 * assignable callback.
 */
package com.belderix.module_base.upgrade

import android.content.Intent

import androidx.fragment.app.Fragment

class AppInstallHelpFragment : Fragment() {

    var onActivityResult: ((Int, Int, Intent?) -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResult?.invoke(requestCode, resultCode, data)
    }
}
