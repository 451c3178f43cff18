/*
 * Collects flow with collector only while this owner's lifecycle is at least state.
 */
package com.belderix.mxapp.page.start.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> LifecycleOwner.collectHomeAttr(
    state: Lifecycle.State,
    flow: Flow<T>,
    collector: (T) -> Unit
) {
    // Collection is cancelled when the lifecycle drops below state and restarted from scratch on
    // return; this call suspends until the owner is destroyed.
    repeatOnLifecycle(state) {
        flow.collectHomeAttr(collector)
    }
}
