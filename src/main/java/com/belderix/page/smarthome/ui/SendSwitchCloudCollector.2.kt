/*
 * Adapts a plain callback into a FlowCollector, so each emitted value goes straight to action.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.FlowCollector

class SendSwitchCloudCollector<T>(
    private val action: (value: T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
