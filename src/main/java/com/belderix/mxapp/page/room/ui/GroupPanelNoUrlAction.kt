/*
 * Dialog callback that cancels the dialog and opens the group panel screen for the device, always
 * passing the entered text as the web view path without checking whether anything was typed.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class GroupPanelNoUrlAction(
    private val data: DeviceBean,
    private val fragment: RoomInfoFragment
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, input: String?) {
        dialog.cancel()
        MxRouter.build("/page_device/GroupPanelActivity")
            .withParcelable("device.bean", data)
            .withString("web_view_path", input.toString())
            .navigation(fragment.requireContext())
    }
}
