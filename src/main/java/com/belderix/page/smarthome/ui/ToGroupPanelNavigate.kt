/*
 * A dialog callback that cancels the dialog, then opens the group panel screen.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class ToGroupPanelNavigate(private val data: DeviceBean, private val activity: HomeDataEditActivity) : Function2<AlertDialog, String?, Unit> {
    override fun invoke(alertDialog: AlertDialog, url: String?) {
        // Cancel rather than dismiss, so any cancel listener on the dialog also runs.
        alertDialog.cancel()
        // The template turns a null url into the text "null".
        val taskRouter = MxRouter.build("/page_device/GroupPanelActivity").withParcelable("device.bean", data)
            .withString("web_view_path", "$url")
        taskRouter.navigation(activity)
    }
}
