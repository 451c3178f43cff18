/*
 * Collects a flow only while the owner's lifecycle is at least the given state, cancelling when it
 * drops below and restarting from the start on re-entry; the call suspends until the owner is
 * destroyed.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectGroupMessages(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    lifecycleOwner.repeatOnLifecycle(state) {
        flow.collect(GroupMessageCollector(action))
    }
}
