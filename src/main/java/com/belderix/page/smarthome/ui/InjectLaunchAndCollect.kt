/*
 * Collects a flow and passes each value to action, but only while the lifecycle owner is at least
 * activityState. Nothing runs until collect() is called.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class InjectLaunchAndCollect<T>(
    private val activity: LifecycleOwner,
    private val activityState: Lifecycle.State,
    private val flow: Flow<T>,
    private val action: (value: T) -> Unit,
) {
    fun collect() {
        activity.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the owner drops below activityState and
            // starts a new collection of the flow when it returns to that state.
            activity.repeatOnLifecycle(activityState) {
                flow.collect { action(it) }
            }
        }
    }

}
