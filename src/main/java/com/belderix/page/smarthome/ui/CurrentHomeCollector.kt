/*
 * Wraps a plain callback as a FlowCollector, calling it once for each emitted value on the
 * collecting coroutine.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentHomeCollector<T>(
    private val action: (value: T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)

    }


}
