/*
 * Turns a mesh SDK MapCallback into a Boolean result: any onResult reports true and ignores the
 * map contents, while onError reports false.
 */
package com.belderix.mxapp.page.device.ui

import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

/**
 * 写入结果回调：成功回调true，失败回调false
 * WriteResultMapCallback
 */
class WriteResultMapCallback(
    private val writeResult: (Boolean) -> Unit,
) : MapCallback() {
    override fun onResult(result: Map<String, Any>) {
        writeResult(true)
    }

    override fun onError(callbackMsg: CallbackMsg) {
        // The base class's error handling runs first, and only then is false reported.
        super.onError(callbackMsg)
        writeResult(false)
    }
}
