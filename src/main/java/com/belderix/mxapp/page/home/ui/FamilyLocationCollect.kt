/*
 * Collects the flow, handing each emitted value to the action in emission order.
 */
package com.belderix.mxapp.page.home.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> collectFamilyLocation(
    flow: Flow<T>,
    action: (T) -> Unit,
) {
    flow.collect(FamilyLocationFlowCollector(action))
}
