/*
 * Collects the flow by passing each value, null included, through a PrivacyChangeTipsCollector to
 * the action.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T?>.privacyChangeTipsCollect(action:(t: T?) -> Unit) = collect(PrivacyChangeTipsCollector(action))
