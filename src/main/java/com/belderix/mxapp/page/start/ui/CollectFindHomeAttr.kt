/*
 * Collects the flow until it completes, handing each value to collector through
 * FindHomeAttrCollector.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectHomeAttr(collector: (T) -> Unit) {
    collect(FindHomeAttrCollector(collector))
}
