/*
 * Ties flow collection to a lifecycle: each time the owner reaches activityState, a fresh
 * DeleteSceneCollect starts, and it is cancelled when the owner falls below that state.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

class DeleteSceneLaunchCollect(
    val owner: LifecycleOwner,
    val activityState: Lifecycle.State,
    val flow: Flow<Any?>,
    val action: (Any?) -> Unit
) {
    /**
     * Suspends until the owner is destroyed, so it must run inside a coroutine.
     */
    suspend fun launch() {
        owner.repeatOnLifecycle(activityState) {
            DeleteSceneCollect(flow, action).collect()
        }
    }
}
