/*
 * Dialog callback that cancels the dialog and, only when text was entered, saves it as the debug
 * URL and opens the group panel for the device with that text as the web view path.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class GroupPanelUrlAction(
    private val data: DeviceBean,
    private val fragment: RoomInfoFragment
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, input: String?) {
        dialog.cancel()
        // Null or empty input only dismisses the dialog; nothing is saved and no screen opens.
        if (!input.isNullOrEmpty()) {
            DeviceManage.saveDebugUrl(input)
            MxRouter.build("/page_device/GroupPanelActivity")
                .withParcelable("device.bean", data)
                .withString("web_view_path", input.toString())
                .navigation(fragment.requireContext())
        }
    }
}
