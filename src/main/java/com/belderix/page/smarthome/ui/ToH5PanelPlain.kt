/*
 * A dialog callback that ignores the entered text, cancels the dialog and routes to the device
 * panel screen, passing only the device bean.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class ToH5PanelPlain(
    private val data: DeviceBean,
    private val fragment: SmartHomeFragment
) : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.cancel()
        // No web view path extra is added, so the panel gets the device alone.
        MxRouter.build("/page_device/DevicePanelActivity")
            .withParcelable("device.bean", data)
            .navigation(fragment.requireContext())

    }
}
