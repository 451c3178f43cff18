/*
 * Callback for a yes/no outcome. Subclasses must implement onResult, while onError by default only
 * logs the code and message of the CallbackMsg.
 */
package qk.sdk.mesh.meshsdk.callback

import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.util.LogUtil

abstract class BooleanCallback : BaseCallback {
    /**
     * 布尔类型的结果回调
     */
    abstract fun onResult(result: Boolean)


    /**
     * 异常
     */
    override fun onError(callbackMsg: CallbackMsg){
        LogUtil.e("Callback.onError()","code->${callbackMsg.code}   msg->${callbackMsg.msg}")
    }
}
