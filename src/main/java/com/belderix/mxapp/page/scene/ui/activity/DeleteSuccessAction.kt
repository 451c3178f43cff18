/*
 * Callback run after a delete: it ignores the data, shows a delete-success toast, then finishes
 * the scene page.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.page.scene.R

internal class DeleteSuccessAction(
    private val mSceneActivity: SceneBaseActivity<*>
) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        onDeleted(data)
    }

    private fun onDeleted(data: Any?) {
        mSceneActivity.showToast(mSceneActivity.getString(R.string.delete_success))
        mSceneActivity.scenePageFinish()
    }
}
