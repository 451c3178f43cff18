/*
 * Error callback for creating a family: toasts the message, or "error" when it is null, and
 * ignores the code and data.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.home.bean.HomeBean

internal class CreateFamilyErrorHandler(private val activity: MainActivity) :
    (Int, String?, HomeBean?) -> Unit {
    override fun invoke(error: Int, message: String?, data: HomeBean?) {
        ToastUtil.showToast(activity, message ?: "error")
    }

}
