/*
 * Collects the flow only while the owner is at least in the given lifecycle state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private suspend inline fun <T> LifecycleOwner.collectWeather(state: Lifecycle.State, flow: Flow<T>, crossinline action: (T) -> Unit
) = repeatOnLifecycle(state) {
    // Each restart calls collect again, so a cold flow replays from its start and action may see
    // repeated values.
    flow.collect { action(it) }
}
