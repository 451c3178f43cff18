/*
 * Adapts a plain action lambda into a FlowCollector and calls it with each emitted value in order.
 */
package com.belderix.mxapp.page.device.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * 将flow发出的每个值交给action处理
 * StartRecoveryCollector
 */
class StartRecoveryCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
