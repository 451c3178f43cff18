/*
 * Collects the flow by wrapping the given action in a DeleteSceneCollector.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

class DeleteSceneCollect(val flow: Flow<Any?>, val action: (Any?) -> Unit) {
    suspend fun collect() {
        flow.collect(DeleteSceneCollector(action))
    }
}
