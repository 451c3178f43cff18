package com.belderix.mxapp.page.start.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects flow and passes each value to action while owner is at least state. Collection is
 * cancelled when owner drops below state and restarts when it returns. run suspends its caller
 * until repeatOnLifecycle finishes.
 */
private class MainActivityGetWebSocketInfoRepeat(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val action: (Any?) -> Unit
) {
    suspend fun run() = owner.repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
