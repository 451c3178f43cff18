package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value of the delete flow to the action, in the order the flow emits them.
 */
class DeleteSceneCollector(private val action: (Any?) -> Unit) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        action(value)
    }
}
