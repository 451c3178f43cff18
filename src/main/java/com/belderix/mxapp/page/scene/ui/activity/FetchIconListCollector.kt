/*
 * Flow collector that hands each emitted value straight to the action callback.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class FetchIconListCollector<T>(val action: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }

}
