/*
 * Runs action on each flow value while the owner's lifecycle is at least minimumState.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> LifecycleOwner.collectDeviceFlow(
    minimumState: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // Collection is cancelled when the lifecycle drops below that state and starts again with a
    // new collector when it returns.
    repeatOnLifecycle(minimumState) {
        flow.collect(DeviceActionCollector(action))
    }
}
