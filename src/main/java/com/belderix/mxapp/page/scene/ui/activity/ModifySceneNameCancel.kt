/*
 * Dialog callback that just cancels the dialog, ignoring the entered text.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

internal object ModifySceneNameCancel : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.cancel()
    }
}
