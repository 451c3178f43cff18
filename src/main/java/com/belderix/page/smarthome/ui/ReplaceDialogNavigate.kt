/*
 * A dialog callback that closes the dialog and opens the pair-scan screen for replacing the
 * device.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.DeviceBean

internal class ReplaceDialogNavigate(private val device: DeviceBean, private val activity: HomeDataEditActivity) : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.dismiss()
        // The scan screen receives the device's product key, and its iotId as replaceIotId.
        MxRouter.build("/page_pair/PairScanActivity")
            .withString("PRODUCT_KEY", device.productKey)
            .withString("replaceIotId", device.iotId)
            .navigation(activity)
    }
}
