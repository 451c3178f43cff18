/*
 * Reacts to each state of a delete request: loading is ignored, success refreshes the fragment's
 * adapter, and any other state shows a toast.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.ToastUtil

import kotlinx.coroutines.flow.FlowCollector

internal class ShareMessageDeleteCollector<T>(private val fragment: ShareMessageFragment) : FlowCollector<T> {

	override suspend fun emit(value: T) {
		// Each emitted value must be a NetStateResponse, or this cast throws.
		val response = value as NetStateResponse<*>
		when (response.state) {
			NetState.LOADING -> {
			}
			NetState.SUCCESS -> fragment.adapter.refresh()
			else -> ToastUtil.showToast(fragment.requireActivity(), response.state.message ?: "error")
		}
	}
}
