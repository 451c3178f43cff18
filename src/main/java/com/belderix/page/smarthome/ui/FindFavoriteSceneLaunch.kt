/*
 * Binds collection to a lifecycle: repeatOnLifecycle starts collecting when the owner reaches
 * activityState and cancels it when the owner falls below that state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

// Collects again each time the owner's lifecycle reaches activityState.
internal suspend inline fun <T> Flow<T>.findFavoriteSceneLaunch(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    noinline action: (value: T) -> Unit,
) = owner.repeatOnLifecycle(activityState) {
    // Because action cannot suspend, each value is handled in full before the next one is
    // collected.
    findFavoriteSceneCollect(action)
}
