/*
 * Forwards each emitted value to a plain callback, and a throw from the callback ends the
 * collection.
 */
package com.ixlaren.page.smart.switches

import kotlinx.coroutines.flow.FlowCollector

internal class AvailableGroupListCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
