/*
 * Collects the flow to its end, passing each emitted value to action by way of a
 * FindDeviceCollector.
 */
package com.belderix.page.smarthome.ui

import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> Flow<T>.findDeviceCollect(
    noinline action: (value: T) -> Unit
) = collect(FindDeviceCollector(action))
