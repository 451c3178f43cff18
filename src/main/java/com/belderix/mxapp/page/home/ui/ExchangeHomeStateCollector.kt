/*
 * Watches the activity's exchange-home state and finishes the activity whenever a positive value
 * arrives.
 */
package com.belderix.mxapp.page.home.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectExchangeHomeState(activity: HomeEditActivity) {
    activity.viewMode.exchangeHomeState.collectLatest { state -> finishIfPositive(activity, state) }
}
