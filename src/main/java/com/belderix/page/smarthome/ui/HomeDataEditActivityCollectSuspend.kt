/*
 * Suspend function that collects the stored flow, handing every emitted value to the action.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.Flow

internal class HomeDataEditActivityCollectSuspend<T>(
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        flow.collect(HomeDataEditActivityCollector<T>(action))
    }

}
