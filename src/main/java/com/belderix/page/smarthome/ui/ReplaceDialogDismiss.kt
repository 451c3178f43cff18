/*
 * A dialog callback that only dismisses the dialog and ignores its string argument.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

internal object ReplaceDialogDismiss : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.dismiss()
    }
}
