/*
 * Collects the flow until it completes or is cancelled, passing every value to action.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.Flow

internal class PrivacyChangeCollectJob<T>(
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) {

    suspend fun run() {
        flow.collect(PrivacyChangeCollector(action))
    }
}
