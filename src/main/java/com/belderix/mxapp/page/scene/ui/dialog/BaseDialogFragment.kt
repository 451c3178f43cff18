/*
 * A base dialog fragment that docks its window to the bottom of the screen at full width on a
 * transparent background, and shows or hides a shared Lottie loading dialog for the
 * NetStateAblilty contract.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.belderix.lib_base.NetStateAblilty
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.module_base.dialog.LottieLoadingDialog

open class BaseDialogFragment : DialogFragment(), NetStateAblilty {
    /**
     * Lazy, so requireContext() runs only on the first showLoading or dismissLoading call, once
     * the fragment is attached.
     */
    private val lottieLoadingDialog: LottieLoadingDialog by lazy { LottieLoadingDialog(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
    }

    /**
     * 基础配置
     */
    private fun initDialog() {
        with(dialog?.window) {
            this?.attributes?.gravity = Gravity.BOTTOM
            this?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            // Reassigning the modified LayoutParams is what makes the window apply the new gravity
            // and width.
            this?.attributes = this?.attributes
            // A fully transparent window background lets the subclass's rounded root background
            // show its corners.
            this?.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
    }

    override fun dismissLoading() {
        lottieLoadingDialog.dismiss()
    }

    override fun showLoading() {
        lottieLoadingDialog.show()
    }
}
