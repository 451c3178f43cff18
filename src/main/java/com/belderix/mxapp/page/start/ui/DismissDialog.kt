/*
 * Dismisses the given dialog and ignores the text argument.
 */
package com.belderix.mxapp.page.start.ui

import androidx.appcompat.app.AlertDialog

internal object DismissDialog : (AlertDialog, String) -> Unit {
    override fun invoke(dialog: AlertDialog, text: String) {
        dialog.dismiss()
    }

}
