package com.belderix.mxapp.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects this flow in the owner's lifecycle scope while the owner is at least in activityState.
 */
inline fun <T> Flow<T>.launchAndCollectIn(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    crossinline action: (T) -> Unit
) {
    val flow = this
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(activityState) {
            flow.collect { action(it) }
        }
    }
}
