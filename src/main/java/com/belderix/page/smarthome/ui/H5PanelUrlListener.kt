package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

/**
 * Opens the device panel with the entered web view path, after saving it as the debug URL.
 */
class H5PanelUrlListener(
        private val data: DeviceBean,
        private val activity: HomeDataEditActivity
       ) :
        Function2<AlertDialog, String?, Unit> {
    override fun invoke(alertDialog: AlertDialog, url: String?) {
        alertDialog.cancel()
        // The dialog is already closed; a null or empty URL stops here without saving or opening
        // the panel.
        if (url.isNullOrEmpty()) return
        DeviceManage.saveDebugUrl(url)

        // Same route as H5PanelListener, plus the entered path.
        MxRouter.build("/page_device/DevicePanelActivity")
                .withString("web_view_path", url)
                .withParcelable("device.bean", data)
                .navigation(activity)
    }

}
