package com.ixlaren.page.smart.switches

import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow completes or the calling coroutine is cancelled.
 */
internal suspend fun <T> Flow<T>.collectDeviceList2(action: (T) -> Unit) {
    collect(DeviceListCollector2(action))
}
