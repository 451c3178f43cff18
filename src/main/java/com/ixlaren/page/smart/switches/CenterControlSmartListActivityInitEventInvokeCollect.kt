/*
 * Collects this flow with no lifecycle bounds, handing each value to the action through an
 * InvokeCollector.
 */
package com.ixlaren.page.smart.switches

import kotlinx.coroutines.flow.Flow

internal suspend fun Flow<Any?>.collectInitEventInvoke(action: (Any?) -> Unit) {
    this.collect(InvokeCollector(action))
}
