/*
 * Wraps a lambda as a FlowCollector, calling it synchronously for every emitted value.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.FlowCollector

internal class GetMqttInfoCollector<T>(
    private val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
