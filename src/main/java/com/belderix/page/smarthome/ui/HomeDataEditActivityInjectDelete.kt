/*
 * Dialog confirm callback that closes the dialog and shows loading, then asks the view model to
 * delete the selected items.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

internal class HomeDataEditActivityInjectDelete(private val activity: HomeDataEditActivity) :
    (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, message: String?) {
        dialog.dismiss()
        activity.showLoading()
        // The message argument is unused, and the three selection collections are passed in this
        // order.
        activity.vm.deleteDeviceOrScene(
            activity.selectedIotIds,
            activity.selectedSceneIds,
            activity.selectedGroupIds
        )
    }

}
