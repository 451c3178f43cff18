/*
 * Runs the collection of the given flow only while the owner's lifecycle is at least the given
 * state, passing each value to the action.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> LifecycleOwner.sendSwitchCloudLaunch(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // Collection is cancelled below that state and restarted on return.
    repeatOnLifecycle(state) {
        flow.sendSwitchCloudCollect(action)
    }
}
