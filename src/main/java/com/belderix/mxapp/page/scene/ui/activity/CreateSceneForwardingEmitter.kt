/*
 * FlowCollector that passes every emitted value straight to action, one call per value.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

// 将收集到的每个值交给 action 处理
internal class CreateSceneForwardingEmitter<T>(
    private val action: (T) -> Unit
): FlowCollector<T> {
    override suspend fun emit(value: T) = action.invoke(value)
}
