/*
 * Adapts a plain function into a FlowCollector that calls it once per emitted value.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.FlowCollector

class PrivacyChangeTipsCollector<T>(private val action:(t: T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
