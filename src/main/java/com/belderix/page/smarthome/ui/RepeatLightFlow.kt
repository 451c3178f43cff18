/*
 * Ties collection of a flow to the owner's lifecycle, collecting through collectLightFlow only at
 * or above the given state.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> LifecycleOwner.repeatLightFlow(
    activityState: Lifecycle.State,

    fl: Flow<T>,

    action: (value: T) -> Unit

) {

    // Dropping below the state cancels the block, and reaching it again starts a fresh collection.
    this.repeatOnLifecycle(activityState) {

        collectLightFlow(fl, action)

    }

}
