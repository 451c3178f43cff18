/*
 * Collects this flow, passing each value to action, and suspends until the flow ends.
 */
package com.ixlaren.page.smart.switches

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectAvailableDeviceList(action: (T) -> Unit) {
    collect(AvailableDeviceListCollector(action))
}
