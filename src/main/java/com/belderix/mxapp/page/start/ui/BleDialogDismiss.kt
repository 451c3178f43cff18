/*
 * Two-argument callback that dismisses the given dialog and ignores the alert text.
 */
package com.belderix.mxapp.page.start.ui

import androidx.appcompat.app.AlertDialog

private object BleDialogDismiss : (AlertDialog, String) -> Unit {
    override fun invoke(alertDialog: AlertDialog, alertText: String) = alertDialog.dismiss()
}
