/*
 * Wraps a plain callback as a FlowCollector, so each emitted value goes straight to action.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AppUpgradeCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
