/*
 * Collects the flow only while the owner's lifecycle is at least the given state, restarting
 * collection each time it re-enters.
 */
package com.belderix.mxapp.page.start.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun createFamilyDialogLaunchAndCollect(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    f:Flow<Any?>,
    action:(t:Any?)->Unit
) = owner.repeatOnLifecycle(state){
    // Every emitted value goes to the action, including null.
    f.collect { action(it) }
}
