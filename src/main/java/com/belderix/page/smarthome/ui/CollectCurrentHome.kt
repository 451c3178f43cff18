/*
 * Collects the flow only while the owner is at least in the given state, and restarts collection
 * each time it re-enters that state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private suspend inline fun <T> LifecycleOwner.collectCurrentHome(state: Lifecycle.State, flow: Flow<T>, crossinline action: (T) -> Unit
) = repeatOnLifecycle(state) {
    flow.collect { action(it) }
}
