/*
 * Toasts the error message from a failed scene rename; code and data are ignored, and a null
 * message becomes "null".
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.base.utils.ToastUtil

/**
 * 错误订阅动作：弹出错误信息
 */
private class ToastErrorOnSceneRename(
    private val activity: HomeDataEditActivity
) : (Int, String?, Any?) -> Unit {
    override fun invoke(code: Int, msg: String?, data: Any?) {
        ToastUtil.showToast(activity, msg.toString())
    }
}
