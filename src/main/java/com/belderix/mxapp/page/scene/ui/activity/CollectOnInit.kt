/*
 * Forwards each value of a flow to the action, collecting only while the owner's lifecycle is at
 * least the given state.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> collectOnInit(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    crossinline action: (T) -> Unit
) {
    // Suspends until the owner is destroyed, re-collecting the flow each time the lifecycle
    // re-enters the state.
    owner.repeatOnLifecycle(state) { flow.collect { action(it) } }
}
