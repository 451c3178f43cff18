/*
 * Asks the activity's device view model for the first page of up to 20 type-3 devices in the
 * current home.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.base.utils.HomeManager

internal class HomeDataEditActivityFindDevices(private val activity: HomeDataEditActivity) {
    operator fun invoke() = activity.deviceVM.findDevices(
        mutableMapOf<String, Any>(
            "home_id" to HomeManager.CURRENT_HOME_ID, "page_no" to 1, "type" to 3,
            "page_size" to 20
        ).apply {
            // room_id is added only when roomId is positive, so a value of 0 sends no room_id key.
            if (activity.roomId > 0) {
                this["room_id"] = activity.roomId
            }
        })
}
