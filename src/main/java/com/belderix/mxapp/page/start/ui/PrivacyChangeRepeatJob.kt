/*
 * Ties collection to the owner's lifecycle, so action only receives values while the owner is at
 * least in activityState.
 */
package com.belderix.mxapp.page.start.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class PrivacyChangeRepeatJob<T>(
    private val owner: LifecycleOwner,
    private val activityState: Lifecycle.State,
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) {

    /**
     * Each time the owner reaches activityState, a new collect job starts. It is cancelled below
     * that state, and the call suspends until the owner is destroyed.
     */
    suspend fun run() = owner.repeatOnLifecycle(activityState) {
        PrivacyChangeCollectJob(flow, action).run()
    }
}
