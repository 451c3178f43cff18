/*
 * Collects a flow in the caller's coroutine, passing each value to a plain callback.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.Flow

/**
 * 协程中便捷收集 Flow 的辅助
 */
private suspend fun <T> collectRenameFlow(
    flow: Flow<T>,
    action: (T) -> Unit
) {
    flow.collect(RenameDialogCollector<T>(action))
}
