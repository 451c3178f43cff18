/*
 * Collects the flow only while the owner is at least in the given state, restarting collection
 * each time it returns to that state.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> LifecycleOwner.launchAndCollect(minActiveState: Lifecycle.State,flow: Flow<T>,action: (T) -> Unit) {
    repeatOnLifecycle(minActiveState) {
        flow.collect { action(it) }
    }
}
