/*
 * Dialog action that simply calls the activity's setDataWriting.
 */
package com.belderix.mxapp.page.scene.ui.activity

internal class WriteRuleDialogSetDataWritingAction(
    private val activity: SceneBaseActivity<*>,
) : () -> Unit {
    override fun invoke() = activity.setDataWriting()
}
