/*
 * Dialog callback that ignores any entered text and just cancels the dialog.
 */
package com.belderix.mxapp.page.home.ui

import androidx.appcompat.app.AlertDialog

internal object CancelDialogAction : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, text: String?) {
        dialog.cancel()
    }
}
