/*
 * Flow collector that calls the wrapped action with each emitted value as it arrives, without
 * filtering or changing it.
 */
package com.ixlaren.page.smart.switches

import kotlinx.coroutines.flow.FlowCollector

internal class SceneListSecondCollector<T>(
    private val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
