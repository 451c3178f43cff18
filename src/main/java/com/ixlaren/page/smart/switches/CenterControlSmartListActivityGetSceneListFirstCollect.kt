/*
 * Runs the same lifecycle-bound collection as the group list helper, but routes values through a
 * SceneListFirstCollector, which hands each one to the action.
 */
package com.ixlaren.page.smart.switches

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.collectSceneListFirst(
    state: Lifecycle.State,
    flow: Flow<Any?>,
    action: (Any?) -> Unit,
) {
    this.repeatOnLifecycle(state) {
        flow.collect(SceneListFirstCollector(action))
    }
}
