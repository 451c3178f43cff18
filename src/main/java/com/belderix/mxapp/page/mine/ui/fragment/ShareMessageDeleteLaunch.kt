/*
 * Collects a delete-request flow into a ShareMessageDeleteCollector while the owner is at least at
 * the given state, restarting on each re-entry.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> LifecycleOwner.repeatDeleteMessage(state: Lifecycle.State, flow: Flow<T>, fragment: ShareMessageFragment) {
	repeatOnLifecycle(state) {
		flow.collect(ShareMessageDeleteCollector<T?>(fragment))
	}
}
