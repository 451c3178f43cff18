package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow completes or the calling coroutine is cancelled.
 */
internal suspend fun <T> Flow<T>.sendSwitchCloudCollect(
    action: (T) -> Unit
) {
    // Hands every emitted value to the action
    collect { value -> action(value) }
}
