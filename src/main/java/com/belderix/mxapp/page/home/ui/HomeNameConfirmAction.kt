/*
 * Confirm callback for the home-name dialog that validates the entered text, stores it on the
 * activity and asks the view model to rename the home.
 */
package com.belderix.mxapp.page.home.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.mxapp.page.home.R

internal class HomeNameConfirmAction(
    private val activity: HomeEditActivity,
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, text: String?) {
        val familyName = text
        // Null, empty or whitespace-only text shows a toast and leaves the dialog open.
        if (familyName.isNullOrBlank()) {
            activity.showToast(activity.getString(R.string.input_not_empty))
            return
        }
        // The dialog closes only after validation passes.
        dialog.cancel()
        activity.familyName = familyName
        activity.viewMode.updateHomeName(activity.homeId, familyName)
    }
}
