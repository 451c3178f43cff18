/*
 * Retry handler for the write-rule dialog; it only calls retryData.
 */
package com.belderix.mxapp.page.scene.ui.activity

internal class WriteRuleDialogRetryAction(
    private val activity: SceneBaseActivity<*>,
) : () -> Unit {
    override fun invoke() {
        activity.retryData()
    }
}
