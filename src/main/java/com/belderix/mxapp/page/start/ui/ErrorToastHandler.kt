/*
 * Error callback that toasts the message and ignores the code and data.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.base.utils.ToastUtil

internal class ErrorToastHandler(private val activity: MainActivity) :
    (Int, String?, Map<String, Int>?) -> Unit {
    override fun invoke(code: Int, message: String?, data: Map<String, Int>?) {
        // A null message is shown as the text "null", because toString is called on the nullable
        // value.
        ToastUtil.showToast(activity, message.toString())
    }

}
