/*
 * Collects the flow only while the owner is at least at activityState, restarting collection each
 * time it gets back there; suspends until the lifecycle is destroyed.
 */
package com.belderix.mxapp.page.device.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> LifecycleOwner.repeatCheckHomeRecoveryStatus(
    activityState: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) {
    repeatOnLifecycle(activityState) {
        collectCheckHomeRecoveryStatus(flow, action)
    }
}
