/*
 * Adapts the activity's checkRecoveryCompleted call into a no-argument function value.
 */
package com.belderix.mxapp.page.device.ui

internal class RecoveryCheckAction(private val activity: DeviceRecoveryListActivity) : () -> Unit {
    override fun invoke() {
        activity.checkRecoveryCompleted()
    }
}
