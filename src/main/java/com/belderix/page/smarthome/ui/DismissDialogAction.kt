/*
 * A dialog action that closes the dialog and ignores the text argument.
 */
package com.belderix.page.smarthome.ui

import androidx.appcompat.app.AlertDialog

/**
 * 取消动作：关闭对话框
 */
private class DismissDialogAction : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, it: String?) {
        dialog.dismiss()
    }
}
