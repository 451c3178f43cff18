/*
 * Adapts a plain callback to FlowCollector, so each emitted value goes straight to action.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.FlowCollector

class SwitchCloudCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
