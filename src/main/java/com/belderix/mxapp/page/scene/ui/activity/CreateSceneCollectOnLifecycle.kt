/*
 * Suspends until the owner is destroyed, starting a fresh collection of flow whenever state is
 * reached and cancelling it when the lifecycle drops below.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

// 在指定生命周期状态下重复收集 Flow
internal suspend fun <T> LifecycleOwner.createSceneCollectOnLifecycle(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
): Unit = repeatOnLifecycle(state) {
    flow.createSceneCollectEach(action)
}
