/*
 * Dialog callback that only dismisses the dialog and ignores the message.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

internal object HomeDataEditActivityInjectDismiss : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, message: String?) {
        dialog.dismiss()
    }
}
