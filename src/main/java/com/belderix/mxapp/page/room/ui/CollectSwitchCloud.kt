/*
 * Collects a flow on the calling coroutine, handing each value to action.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectSwitchCloud(
    flow: Flow<T>,
    action: (T) -> Unit
) {
    flow.collect(SwitchCloudCollector(action))
}
