/*
 * Collects a flow only while the owner's lifecycle is at least the given state, handing each value
 * to a plain callback.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * 在Lifecycle协程中collect Flow
 */
private suspend fun <T> LifecycleOwner.collectOnLifecycle(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // Collection is cancelled when the state drops below the given one and restarts when it is
    // reached again.
    repeatOnLifecycle(state) {
        flow.collect(SendSwitchCloudCollector<T>(action))
    }
}
