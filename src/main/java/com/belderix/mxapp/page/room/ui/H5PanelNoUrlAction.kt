/*
 * Dialog callback that cancels the dialog and opens the device panel with only the device
 * attached, ignoring the entered text, so no web view path is passed.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class H5PanelNoUrlAction(
    private val data: DeviceBean,
    private val fragment: RoomInfoFragment
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, input: String?) {
        dialog.cancel()
        MxRouter.build("/page_device/DevicePanelActivity")
            .withParcelable("device.bean", data)
            .navigation(fragment.requireContext())
    }
}
