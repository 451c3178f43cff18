package com.ixlaren.page.smart.switches

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow each time the owner reaches the given state, and stops when it falls below it.
internal suspend fun <T> LifecycleOwner.launchAvailableDeviceList(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // Suspends until the owner is destroyed; each restart collects the flow afresh.
    repeatOnLifecycle(state) { flow.collectAvailableDeviceList(action) }
}
