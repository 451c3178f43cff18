/*
 * Runs action on each flow value while the lifecycle is at least state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> LifecycleOwner.collectRenameFlow1(state: Lifecycle.State, flow: Flow<T>, action: (T)->Unit) {
    // Collection is cancelled below state and restarted from scratch on each re-entry.
    repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
