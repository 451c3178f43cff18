/*
 * Asks the home page to refresh through the "home.refresh" bus channel after a switch, but only
 * when the value is positive.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.module_base.consts.HomeRefresh
import com.belderix.mxapp.base.utils.LiveDataBus

internal object RefreshHomeAfterSwitch {

    suspend operator fun invoke(value: Int) {
        if (value > 0) {
            LiveDataBus.with("home.refresh").postValue(HomeRefresh.HOME)
        }
    }
}
