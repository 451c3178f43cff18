/*
 * Runs a flow collection that is tied to the owner's lifecycle state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private suspend inline fun <T> LifecycleOwner.collectStatus(state: Lifecycle.State, flow: Flow<T>, crossinline action: (T) -> Unit
) = repeatOnLifecycle(state) {
    flow.collect { action(it) }
}
