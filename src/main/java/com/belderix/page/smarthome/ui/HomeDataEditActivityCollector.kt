/*
 * Adapts a plain callback into a FlowCollector, so each emitted value runs the action.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.FlowCollector

internal class HomeDataEditActivityCollector<T>(private val action: (T) -> Unit) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
