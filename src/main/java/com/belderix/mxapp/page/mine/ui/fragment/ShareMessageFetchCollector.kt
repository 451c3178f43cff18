/*
 * Adapts a plain function into a FlowCollector, passing each emitted value to it unchanged.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ShareMessageFetchCollector<T>(private val action: Function1<T, Unit>) : FlowCollector<T> {

	override suspend fun emit(value: T) {
		action(value)
	}
}
