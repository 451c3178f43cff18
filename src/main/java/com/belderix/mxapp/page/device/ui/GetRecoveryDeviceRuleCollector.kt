/*
 * Wraps a plain callback as a FlowCollector, so each emitted value is passed straight to it.
 */
package com.belderix.mxapp.page.device.ui

import kotlinx.coroutines.flow.FlowCollector

internal class GetRecoveryDeviceRuleCollector<T>(
    private val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
