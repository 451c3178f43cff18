/*
 * Forwards each value a flow emits to a plain lambda.
 */
package com.belderix.mxapp.page.home.ui

import kotlinx.coroutines.flow.FlowCollector

class HomeEditDeleteFamilyCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = action(value)
}
