/*
 * Runs the same lifecycle-bound collection as the first scene list helper, but uses a
 * SceneListSecondCollector to pass each value to the action.
 */
package com.ixlaren.page.smart.switches

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.collectSceneListSecond(
    state: Lifecycle.State,
    flow: Flow<Any?>,
    action: (Any?) -> Unit,
) {
    this.repeatOnLifecycle(state) {
        flow.collect(SceneListSecondCollector(action))
    }
}
