/*
 * Dialog callback that cancels the dialog and, for non-empty input, stores the text as the debug
 * URL and opens the device panel with it as the web view path alongside the device.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class H5PanelUrlAction(
    private val data: DeviceBean,
    private val fragment: RoomInfoFragment
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, input: String?) {
        dialog.cancel()
        // A null or empty entry just closes the dialog without saving or navigating.
        if (!input.isNullOrEmpty()) {
            DeviceManage.saveDebugUrl(input)
            MxRouter.build("/page_device/DevicePanelActivity")
                .withString(
                    "web_view_path", input.toString()
                )
                .withParcelable(
                    "device.bean", data
                )
                .navigation(fragment.requireContext())
        }
    }
}
