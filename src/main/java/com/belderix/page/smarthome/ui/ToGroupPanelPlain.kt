/*
 * A dialog callback that cancels the dialog, then routes to the group panel screen with the device
 * bean and the entered text as the web view path.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class ToGroupPanelPlain(
    private val data: DeviceBean,
    private val fragment: SmartHomeFragment
) : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.cancel()
        // The text goes through toString, so a null text is passed as the string "null".
        MxRouter.build("/page_device/GroupPanelActivity")
            .withParcelable("device.bean", data)
            .withString("web_view_path", s.toString())
            .navigation(fragment.requireContext())

    }
}
