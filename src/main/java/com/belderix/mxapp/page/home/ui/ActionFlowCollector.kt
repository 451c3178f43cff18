/*
 * Adapts a plain function into a FlowCollector.
 */
package com.belderix.mxapp.page.home.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * 把 Flow 事件转交给处理函数。
 */
internal class ActionFlowCollector<T : Any?>(
    private val action: (T) -> Unit
) : FlowCollector<T> {
    /**
     * Exceptions thrown by action propagate out of collect.
     */
    override suspend fun emit(value: T) {
        action(value)
    }

}
