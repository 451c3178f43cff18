/*
 * Asks the activity's view model for the first page of up to four one_click scenes in the current
 * home.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.base.utils.HomeManager

internal class HomeDataEditActivityFindScenes(private val activity: HomeDataEditActivity) {
    operator fun invoke() = activity.vm.findRoomScene(
        mutableMapOf<String, Any>(
            "home_id" to HomeManager.CURRENT_HOME_ID, "page_no" to 1, "page_size" to 4,
            "scene_types" to "one_click"
        ).apply {
            // room_id is added only when roomId is positive, so a value of 0 sends no room filter.
            if (activity.roomId > 0) {
                this["room_id"] = activity.roomId
            }
        })
}
