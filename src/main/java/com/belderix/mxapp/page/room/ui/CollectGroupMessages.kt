/*
 * Collects a flow on the calling coroutine, handing each emitted value to action.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectGroupMessages(
    flow: Flow<T>,
    action: (T) -> Unit
) {
    flow.collect(GroupMessageCollector(action))
}
