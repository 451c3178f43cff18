/*
 * Fragment base that backs NetStateAblilty loading calls with a lazily built Lottie dialog. It
 * dismisses the dialog when the fragment's view is destroyed.
 */
package com.belderix.module_base.base

import androidx.viewbinding.ViewBinding
import com.belderix.lib_base.NetStateAblilty
import com.belderix.lib_base.base.BaseFragment
import com.belderix.module_base.dialog.LottieLoadingDialog

abstract class MXBusinessFragment<Binding : ViewBinding> : BaseFragment<Binding>(), NetStateAblilty {

    /**
     * Built with requireContext on first use. Calling showLoading or dismissLoading for the first
     * time while the fragment is detached throws IllegalStateException.
     */
    private val lottieLoadingDialog by lazy {
        LottieLoadingDialog(requireContext())
    }

    override fun showLoading() {
        lottieLoadingDialog.show()
    }

    override fun dismissLoading() {
        lottieLoadingDialog.dismiss()
    }

    override fun onDestroyView() {
        // Dismissing before super.onDestroyView keeps a visible dialog from outliving the view.
        dismissLoading()

        super.onDestroyView()
    }
}
