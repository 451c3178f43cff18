/*
 * Passes each value of the flow to the action while the owner is at least in the given state, and
 * suspends until the lifecycle ends.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectFavoriteSceneWhileStarted(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) {
    // When the lifecycle falls below the state, the collector is cancelled, and it resubscribes
    // when the state is reached again.
    owner.repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
