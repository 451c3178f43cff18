/*
 * Collects the flow while the owner is at least in the given state, cancelling on drop and
 * restarting on return.
 */
package com.belderix.mxapp.page.start.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun privacyChangeTipsLaunchAndCollect(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    f:Flow<Any?>,
    action:(t:Any?)->Unit
) = owner.repeatOnLifecycle(state){
    // Values reach the action through PrivacyChangeTipsCollector.
    f.privacyChangeTipsCollect(action)
}
