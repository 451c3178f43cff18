/*
 * Dialog confirm callback that dismisses the dialog, runs the agree action, then sets the scene
 * activity's edit flag.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

internal class DeleteConfirmAction(
    private val agree: () -> Unit,private val sceneActivity: SceneBaseActivity<*>
) : Function2<AlertDialog, String?, Unit> {
    override fun invoke(dialog: AlertDialog, text: String?) {
        dialog.dismiss()
        agree()
        sceneActivity.edit = true
    }
}
