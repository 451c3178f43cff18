/*
 * Adapts a plain callback so it can receive values collected from a Flow.
 */
package com.belderix.page_account.ui

import kotlinx.coroutines.flow.FlowCollector

class FastLoginCollector<T>(private val action: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
