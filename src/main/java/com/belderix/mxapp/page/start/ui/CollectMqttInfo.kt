/*
 * Collects the flow until it completes, handing each value to collector through
 * GetMqttInfoCollector.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectMqttInfo(collector: (T) -> Unit) {
    collect(GetMqttInfoCollector(collector))
}
