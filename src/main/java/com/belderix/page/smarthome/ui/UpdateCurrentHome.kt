/*
 * Makes the first home in the response the current one, and an empty list makes the [0] access
 * throw.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.home.bean.HomeResponse

private suspend inline fun SmartHomeFragment.updateCurrentHome(response: HomeResponse) {
    homeVM.setCurrentHome(response.list[0].homeId)
}
