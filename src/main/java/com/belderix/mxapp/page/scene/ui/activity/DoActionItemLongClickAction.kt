/*
 * Dialog callback that only cancels the dialog, ignoring the message.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

internal object DoActionItemLongClickAction : Function2<AlertDialog, String?, Unit> {
    override fun invoke(alertDialog: AlertDialog, msg: String?) {
        alertDialog.cancel()
    }
}
