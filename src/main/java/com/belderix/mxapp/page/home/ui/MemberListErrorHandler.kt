/*
 * Error callback for member-list requests that ignores the code and any partial data.
 */
package com.belderix.mxapp.page.home.ui

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.mxapp.device.bean.MemberBean

internal class MemberListErrorHandler(
    private val activity: HomeEditActivity,
) : (Int, String?, BaseListWrapperData<MemberBean>?) -> Unit {
    override fun invoke(code: Int, msg: String?, data: BaseListWrapperData<MemberBean>?) {
        // A null message is shown as the text "null".
        activity.showToast(msg.toString())
    }
}
