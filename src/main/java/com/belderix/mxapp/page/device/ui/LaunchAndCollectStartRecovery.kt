/*
 * Private helper that collects a flow only while the lifecycle is at least the given state,
 * handing each value to action through StartRecoveryCollector.
 */
package com.belderix.mxapp.page.device.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * 生命周期达到指定状态时收集flow
 * launchAndCollect
 */
private suspend fun <T> LifecycleOwner.launchAndCollect(
    lifecycle: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // repeatOnLifecycle cancels collection when the state drops below the target and starts a
    // fresh collection when the state is reached again.
    repeatOnLifecycle(lifecycle) {
        flow.collect(StartRecoveryCollector(action))
    }
}
