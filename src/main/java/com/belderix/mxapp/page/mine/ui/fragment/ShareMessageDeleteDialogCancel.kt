/*
 * Dialog callback that cancels the dialog and ignores the message argument.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import androidx.appcompat.app.AlertDialog

internal object ShareMessageDeleteDialogCancel : Function2<AlertDialog, String?, Unit> {
	override fun invoke(dialog: AlertDialog, msg: String?) {
		dialog.cancel()
	}
}
