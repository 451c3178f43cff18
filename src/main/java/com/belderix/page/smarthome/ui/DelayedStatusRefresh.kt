/*
 * Waits five seconds without blocking the thread, then asks for the status of the current home.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.base.utils.HomeManager
import kotlinx.coroutines.delay

internal suspend fun SmartHomeFragment.delayedStatusRefresh() {

    delay(5000)

    getStatus(HomeManager.CURRENT_HOME_ID)

}
