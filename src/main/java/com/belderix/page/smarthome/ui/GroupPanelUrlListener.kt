package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

/**
 * Opens the group panel with the entered web view path, after saving it as the debug URL.
 */
class GroupPanelUrlListener(
        private val data: DeviceBean,
        private val activity: HomeDataEditActivity,
       ) :
        Function2<AlertDialog, String?, Unit> {
    override fun invoke(alertDialog: AlertDialog, url: String?) {
        alertDialog.cancel()
        // The dialog closes even when the URL is null or empty; then nothing is saved and no panel
        // opens.
        if (url.isNullOrEmpty()) return
        DeviceManage.saveDebugUrl(url)

        // The group panel gets both the device and the entered path.
        MxRouter.build("/page_device/GroupPanelActivity")
                .withParcelable("device.bean", data)
                .withString("web_view_path", url)
                .navigation(activity)
    }

}
