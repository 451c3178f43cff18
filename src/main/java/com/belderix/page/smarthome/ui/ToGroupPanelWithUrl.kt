/*
 * A dialog callback that cancels the dialog and routes to the group panel screen with the device
 * bean and the entered text as the web view path. When there is no text, the dialog is only
 * cancelled.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class ToGroupPanelWithUrl(
    private val data: DeviceBean,
    private val fragment: SmartHomeFragment
) : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.cancel()
        // Only a non-empty debug URL is saved and opened
        if (!s.isNullOrEmpty()){
            // The text is stored through DeviceManage before the route call, so it is saved even
            // if navigation then fails.
            DeviceManage.saveDebugUrl(s)
            MxRouter.build("/page_device/GroupPanelActivity")
                .withParcelable("device.bean", data)
                .withString("web_view_path", s.toString())
                .navigation(fragment.requireContext())
        }
    }
}
