/*
 * Runs a home refresh for each emitted exchange state value.
 */
package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.collectExchangeHomeState() {
    homeVM.exchangeHomeState.collectLatest { RefreshHomeAfterSwitch(it) }
}
