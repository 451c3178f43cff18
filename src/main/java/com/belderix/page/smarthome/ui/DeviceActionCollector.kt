/*
 * Wraps a plain callback as a FlowCollector that runs it on each emitted value.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceActionCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
