/*
 * Serves as a dialog callback that ignores its string argument and only dismisses the given
 * AlertDialog.
 */
package com.belderix.mxapp.page.device.ui

import androidx.appcompat.app.AlertDialog

/**
 * 关闭弹窗
 * DismissDialogAction
 */
internal object DismissDialogAction : (AlertDialog, String?) -> Unit {

    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.dismiss()
    }
}
