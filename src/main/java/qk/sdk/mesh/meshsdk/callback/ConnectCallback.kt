/*
 * Single-method listener that receives a CallbackMsg when the connection changes.
 */
package qk.sdk.mesh.meshsdk.callback

import qk.sdk.mesh.meshsdk.bean.CallbackMsg

interface ConnectCallback {
    /**
     * 关于连接蓝牙后的回调
     */
    fun onConnectState(callbackMsg: CallbackMsg)
}
