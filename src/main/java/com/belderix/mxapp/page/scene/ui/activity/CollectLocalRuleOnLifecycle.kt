/*
 * Collects the flow only while the owner is at least in the given lifecycle state, passing each
 * value to the action.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> collectLocalRuleOnLifecycle(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    owner.repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
