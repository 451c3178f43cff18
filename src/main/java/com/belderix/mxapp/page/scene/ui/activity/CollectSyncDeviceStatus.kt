/*
 * Passes each flow value to the action until the flow completes.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectSyncDeviceStatus(flow: Flow<T>, action: (T) -> Unit) {
    flow.collect { action.invoke(it) }
}
