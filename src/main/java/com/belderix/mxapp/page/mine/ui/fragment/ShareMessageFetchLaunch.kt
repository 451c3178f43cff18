/*
 * Collects the flow only while the owner is at least at state, passing each value to action and
 * restarting on each re-entry.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> LifecycleOwner.repeatFetchCollect(state: Lifecycle.State, flow: Flow<T>, action: Function1<T, Unit>) {
	repeatOnLifecycle(state) {
		flow.collect(ShareMessageFetchCollector(action))
	}
}
