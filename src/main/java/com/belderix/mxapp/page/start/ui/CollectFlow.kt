/*
 * Collects the flow and passes each emitted value to action in order.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.collectFlow(action: (T) -> Unit) {
    collect { action(it) }
}
