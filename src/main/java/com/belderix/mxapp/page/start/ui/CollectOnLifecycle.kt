package com.belderix.mxapp.page.start.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

/**
 * Collects [flow] with [action] each time the owner reaches [activityState].
 */
suspend fun <T> LifecycleOwner.collectOnLifecycle(
    activityState: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // Collection stops below activityState and restarts on reaching it again; returns only once
    // destroyed.
    repeatOnLifecycle(activityState) {
        flow.collect { action(it) }
    }
}
