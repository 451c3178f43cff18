package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the owner is destroyed, and restarts collection each time the owner re-enters the
 * given state.
 */
internal suspend fun <T> collectSyncDeviceStatus(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) = owner.repeatOnLifecycle(activityState) {
    // Collect only while the owner is at least in the given state
    flow.collect { action(it) }
}
