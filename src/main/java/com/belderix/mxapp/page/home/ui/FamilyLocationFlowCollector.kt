/*
 * Wraps a plain, non-suspending action as a FlowCollector so every emitted value goes straight to
 * it.
 */
package com.belderix.mxapp.page.home.ui

import kotlinx.coroutines.flow.FlowCollector

internal class FamilyLocationFlowCollector<T>(
    private val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
