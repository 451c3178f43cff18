package com.belderix.mxapp.page.mine.ui.fragment

import com.belderix.mxapp.base.utils.ToastUtil

/**
 * Switching to the joined home failed: the message is shown and the dialog stays open.
 */
class JoinErrorHandler(private val fragment: ShareMessageFragment) : (Int, String?, Any?) -> Unit {
    override fun invoke(code: Int, msg: String?, obj: Any?) {
        ToastUtil.showToast(fragment.requireContext(), msg.toString())
    }
}
