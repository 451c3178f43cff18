/*
 * Adapts a plain callback into a FlowCollector, so every value emitted into it goes straight to
 * the action.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.FlowCollector

internal class FindDeviceFlowCollector<T> internal constructor(

    private val action: (value: T) -> Unit

) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        action.invoke(value)

    }

}
