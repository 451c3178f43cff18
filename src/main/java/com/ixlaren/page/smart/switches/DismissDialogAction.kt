/*
 * Dialog callback that closes the given dialog and ignores the text argument.
 */
package com.ixlaren.page.smart.switches

import androidx.appcompat.app.AlertDialog

internal object DismissDialogAction : (AlertDialog, String?) -> Unit {
    override operator fun invoke(dialog: AlertDialog, _text: String?) {
        dialog.dismiss()
    }

}
