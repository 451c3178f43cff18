/*
 * Suspend block for launch that collects a flow only while the owner's lifecycle is at least the
 * given state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class HomeDataEditActivityRepeatCollect<T>(
    private val that: LifecycleOwner,
    private val activityState: Lifecycle.State,
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle cancels collection when the state drops below activityState and starts
        // a fresh one when it returns, staying suspended until the owner is destroyed.
        that.repeatOnLifecycle(activityState) {
            HomeDataEditActivityCollectSuspend(flow, action).invoke()
        }
    }

}
