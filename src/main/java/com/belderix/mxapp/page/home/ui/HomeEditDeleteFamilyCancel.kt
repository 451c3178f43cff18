/*
 * Closes the given dialog when invoked as a two-argument callback, ignoring the string argument.
 */
package com.belderix.mxapp.page.home.ui

import androidx.appcompat.app.AlertDialog
import kotlin.jvm.functions.Function2

internal object HomeEditDeleteFamilyCancel : Function2<AlertDialog, String?, Unit> {

    override fun invoke(dialog: AlertDialog, unused: String?) {
        dialog.cancel()
    }
}
