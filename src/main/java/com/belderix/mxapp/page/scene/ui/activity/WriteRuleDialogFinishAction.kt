/*
 * Finish handler for the write-rule dialog.
 */
package com.belderix.mxapp.page.scene.ui.activity

internal class WriteRuleDialogFinishAction(
    private val activity: SceneBaseActivity<*>,
) : () -> Unit {
    override fun invoke() {
        // A true result from the interceptor skips closing the page.
        if (!activity.writeRuleCompleteInterceptor())
            activity.scenePageFinish()
    }
}
