/*
 * Collects the flow only while the owner is at least in the given state, restarting collection on
 * each re-entry.
 */
package com.belderix.mxapp.page.home.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> launchMemberList(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) {
    owner.repeatOnLifecycle(state) {
        collectMemberList(flow, action)
    }
}
