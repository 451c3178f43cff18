/*
 * Feeds each flow value to action whenever the lifecycle reaches state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> LifecycleOwner.collectRenameFlow2(state: Lifecycle.State, flow: Flow<T>, action: (T)->Unit) {
    // Suspends until the owner is destroyed and restarts collection on each re-entry.
    repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
