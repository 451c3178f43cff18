/*
 * Callback for results delivered as string-keyed maps. Subclasses implement onResult, and onError
 * by default logs the message's code and text under the tag Callback.onError().
 */
package qk.sdk.mesh.meshsdk.callback

import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.util.LogUtil

abstract class MapCallback : BaseCallback {
    /**
     * Map类型的结果回调
     */
    abstract fun onResult(result: Map<String, Any>)

    /**
     * 异常
     */
    override fun onError(callbackMsg: CallbackMsg){
        LogUtil.e("Callback.onError()","code->${callbackMsg.code}   msg->${callbackMsg.msg}")
    }
}
