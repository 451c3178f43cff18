/*
 * Suspends while collecting the flow, handing each emitted value to action in order.
 */
package com.belderix.mxapp.page.device.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> collectCheckHomeRecoveryStatus(
    flow: Flow<T>,
    action: (T) -> Unit,
) {
    flow.collect(CheckHomeRecoveryStatusCollector(action))
}
