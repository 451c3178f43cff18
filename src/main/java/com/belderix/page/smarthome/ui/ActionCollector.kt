/*
 * Adapts a plain callback into a FlowCollector that passes each emitted value straight to it.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.FlowCollector

private class ActionCollector<T>(val action: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
