/*
 * Collects the flow only while the owner is at least at the given state, restarting collection
 * each time it re-enters.
 */
package com.ixlaren.page.smart.switches

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> LifecycleOwner.launchAndCollectBlock(
    state: Lifecycle.State,
    flow: Flow<T>,
    crossinline action: (T) -> Unit,
) {
    repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
