/*
 * Ties flow collection to the owner's lifecycle: collection starts each time the owner reaches
 * activityState and is cancelled when it drops below.
 */
package com.belderix.mxapp.page.home.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * 按生命周期重复执行事件收集。
 */
private class LaunchAndRepeatBlock<T : Any?>(
    private val owner: LifecycleOwner,
    private val activityState: Lifecycle.State,
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) {
    suspend fun run() {
        // repeatOnLifecycle suspends until the lifecycle is destroyed, so run returns only then.
        owner.repeatOnLifecycle(activityState) {
            CollectActionBlock(
                flow,
                action
            ).run()
        }
    }

}
