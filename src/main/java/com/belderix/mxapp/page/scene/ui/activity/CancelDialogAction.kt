/*
 * Dialog button callback that cancels the dialog and ignores the supplied text.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

internal object CancelDialogAction : Function2<AlertDialog, String?, Unit> {
    override fun invoke(dialog: AlertDialog, text: String?) {
        dialog.cancel()
    }

}
