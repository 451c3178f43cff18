/*
 * Adapts an SDK map callback to a boolean function, which receives true when a result arrives and
 * also, after the base error handling, when an error arrives.
 */
package com.belderix.mxapp.pair.viewmodel

import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

class PairSuccessfulMessageCallback(private val callback: (success: Boolean) -> Unit) : MapCallback() {

    override fun onResult(result: Map<String, Any>) {
        callback.invoke(true)
    }

    override fun onError(callbackMsg: CallbackMsg) {
        super.onError(callbackMsg)
        callback.invoke(true)
    }
}
