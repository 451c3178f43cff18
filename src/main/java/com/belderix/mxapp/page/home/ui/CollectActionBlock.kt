/*
 * Collects a flow, routing each emitted value to action through ActionFlowCollector.
 */
package com.belderix.mxapp.page.home.ui

import kotlinx.coroutines.flow.Flow

/**
 * 收集 Flow，并把每个事件交给指定处理函数。
 */
internal class CollectActionBlock<T : Any?>(
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) {
    /**
     * Suspends until the flow completes or the caller's coroutine is cancelled.
     */
    suspend fun run() {
        flow.collect(ActionFlowCollector(action))
    }

}
