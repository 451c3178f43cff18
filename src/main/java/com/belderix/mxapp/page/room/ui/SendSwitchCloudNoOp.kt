package com.belderix.mxapp.page.room.ui

// Result handler for the cloud switch request that ignores every emission.
internal object SendSwitchCloudNoOp : (Any?) -> Unit {
    /**
     * A single shared instance. Passing it where a handler is required drops the result with no
     * side effect.
     */
    override fun invoke(result: Any?) {
    }
}
