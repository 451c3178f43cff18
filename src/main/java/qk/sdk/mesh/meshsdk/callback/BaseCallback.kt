/*
 * Declares the error hook shared by the result callbacks, which receives a CallbackMsg.
 */
package qk.sdk.mesh.meshsdk.callback

import qk.sdk.mesh.meshsdk.bean.CallbackMsg

interface BaseCallback {
    /**
     * 异常
     */
    fun onError(callbackMsg: CallbackMsg)
}
