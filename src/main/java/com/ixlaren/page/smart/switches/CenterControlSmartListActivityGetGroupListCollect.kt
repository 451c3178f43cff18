/*
 * Forwards each value of a flow to a callback, but only while the owner's lifecycle is at least
 * the given state.
 */
package com.ixlaren.page.smart.switches

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.collectGroupListOnLifecycle(
    state: Lifecycle.State,
    flow: Flow<Any?>,
    action: (Any?) -> Unit,
) {
    // Collection is cancelled below the state and restarts from the beginning each time the state
    // is reached again.
    this.repeatOnLifecycle(state) {
        flow.collect { result -> action(result) }
    }
}
