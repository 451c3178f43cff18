/*
 * Collects flow into action only while the owner's lifecycle is at least state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> LifecycleOwner.collectSceneRenameFlow(state: Lifecycle.State, flow: Flow<T>, action: (T)->Unit) {
    // Collection stops below state and starts again from the beginning on re-entry.
    repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
