/*
 * Dialog callback that dismisses the dialog and finishes the scene page, first toasting
 * create-success when scene_id is not positive.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R

internal class MeshDisconnectDialogAction(
    private val sceneBean: SceneBeanV2, private val sceneActivity: SceneBaseActivity<*>
) : Function2<AlertDialog, String?, Unit> {
    override fun invoke(dialog: AlertDialog, text: String?) {
        dialog.dismiss()
        // Example: scene_id 0 shows the toast, scene_id 12 skips straight to finishing.
        if (sceneBean.scene_id <= 0) {
            sceneActivity.showToast(sceneActivity.getString(R.string.create_success))
        }
        sceneActivity.scenePageFinish()
    }
}
