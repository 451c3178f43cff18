/*
 * Collects the flow until it completes, passing every value to the callback through
 * LightFlowCollector.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> collectLightFlow(
    fl: Flow<T>,

    action: (value: T) -> Unit

) {

    fl.collect(LightFlowCollector(action))

}
