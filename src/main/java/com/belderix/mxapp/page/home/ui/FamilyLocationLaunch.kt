/*
 * Runs flow collection only while the owner is at least in the given lifecycle state, restarting
 * it each time that state is reached again.
 */
package com.belderix.mxapp.page.home.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> familyLocationLaunch(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) {
    // repeatOnLifecycle suspends until the owner is destroyed, so this must run in its own
    // coroutine.
    owner.repeatOnLifecycle(state) {
        collectFamilyLocation(flow, action)
    }
}
