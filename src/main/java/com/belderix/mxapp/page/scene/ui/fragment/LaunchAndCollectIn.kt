/*
 * Collects a flow only while the lifecycle owner is at least in the given state, starting
 * collection again each time it returns to that state.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

inline fun <T> Flow<T>.launchAndCollectIn(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    crossinline action: (T) -> Unit
) {
    owner.lifecycleScope.launch {
        // Collection is cancelled when the lifecycle drops below the state and restarted on
        // re-entry.
        owner.repeatOnLifecycle(activityState) {
            this@launchAndCollectIn.collect {
                action(it)
            }
        }
    }
}
