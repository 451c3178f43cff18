/*
 * Flow collector that passes every emitted value to the wrapped action, inside emit, without
 * changing it.
 */
package com.ixlaren.page.smart.switches

import kotlinx.coroutines.flow.FlowCollector

internal class InvokeCollector<T>(
    private val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
