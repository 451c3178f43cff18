/*
 * Adapts a Boolean write result by passing it unchanged to the executeFinish function given at
 * construction.
 */
package com.belderix.mxapp.page.device.ui

/**
 * 将写入结果转交给executeFinish回调
 * ExecuteFinishCallback
 */
internal class ExecuteFinishCallback(
    private val executeFinish: (Boolean) -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        executeFinish.invoke(result)
    }
}
