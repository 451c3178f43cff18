package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.Flow

internal class HomeDataEditActivityCollectSuspend(
    private val flow: Flow<Any?>,
    private val action: (Any?) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Suspends until the flow completes or the collecting coroutine is cancelled.
        flow.collect(HomeDataEditActivityCollector<Any?>(action))
    }

}
