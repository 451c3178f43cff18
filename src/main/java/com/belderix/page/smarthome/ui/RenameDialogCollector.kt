/*
 * Wraps a plain callback as a FlowCollector, passing each emitted value straight to it with no
 * buffering or filtering.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector适配器：将 action 作为收集动作并实现 FlowCollector<T>
 */
internal class RenameDialogCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
