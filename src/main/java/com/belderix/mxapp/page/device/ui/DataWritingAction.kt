/*
 * Adapts the activity's setDataWriting call into a no-argument function value for callers
 * expecting () -> Unit.
 */
package com.belderix.mxapp.page.device.ui

internal class DataWritingAction(private val activity: DeviceRecoveryListActivity) : () -> Unit {
    override fun invoke() {
        activity.setDataWriting()
    }
}
