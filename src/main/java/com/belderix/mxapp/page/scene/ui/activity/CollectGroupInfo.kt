/*
 * Collects a flow only while the owner's lifecycle is at least the given state, handing each value
 * to the action.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> collectGroupInfo(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    crossinline action: (T) -> Unit
) {
    // Collection is cancelled below the state and restarts afresh on return; this call suspends
    // until the owner is destroyed.
    owner.repeatOnLifecycle(state) { flow.collect { action(it) } }
}
