/*
 * Dialog callback that dismisses the dialog and ignores the string argument.
 */
package com.belderix.mxapp.page.start.ui

import androidx.appcompat.app.AlertDialog

internal val dismissPermissionDialog = { alertDialog: AlertDialog, _: String? ->
    alertDialog.dismiss()
}
