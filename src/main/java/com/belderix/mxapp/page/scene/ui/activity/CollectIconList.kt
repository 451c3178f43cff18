/*
 * Runs the action on each flow value while the owner's lifecycle stays at or above the given
 * state.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> collectIconList(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    crossinline action: (T) -> Unit
) {
    // Falling below the state cancels collection; reaching it again restarts the flow, so earlier
    // values may be redelivered.
    owner.repeatOnLifecycle(state) { flow.collect { action(it) } }
}
