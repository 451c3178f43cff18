/*
 * Callback that ignores the code and the item and shows the message as a toast.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.base.utils.ToastUtil

internal class HomeDataEditActivityItemClickToast(private val that: HomeDataEditActivity) :
    (Int, String?, Any?) -> Unit {
    override fun invoke(code: Int, message: String?, item: Any?) {
        // toString turns a null message into the text "null" instead of failing.
        ToastUtil.showToast(that, message.toString())
    }

}
