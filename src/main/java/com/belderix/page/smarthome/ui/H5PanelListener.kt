/*
 * Dialog callback that dismisses the dialog and opens the device panel for the held device,
 * whatever text was entered.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

class H5PanelListener(private val data: DeviceBean, private val activity: HomeDataEditActivity) : Function2<AlertDialog, String?, Unit> {
    override fun invoke(alertDialog: AlertDialog, url: String?) {
        alertDialog.cancel()

        // No web_view_path extra is passed and no debug URL is saved, so the url argument is
        // ignored, even when null or empty.
        MxRouter.build("/page_device/DevicePanelActivity")
                .withParcelable("device.bean", data)
                .navigation(activity)
    }

}
