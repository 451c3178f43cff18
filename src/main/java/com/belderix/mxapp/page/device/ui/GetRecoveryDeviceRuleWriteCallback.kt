/*
 * Turns a device write's Boolean outcome into a handleWriteResult call on the main thread,
 * carrying the bean and its index.
 */
package com.belderix.mxapp.page.device.ui

import androidx.lifecycle.lifecycleScope

import com.belderix.mxapp.device.bean.DeviceWriteStateBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class GetRecoveryDeviceRuleWriteCallback(
    private val activity: DeviceRecoveryListActivity,
    private val bean: DeviceWriteStateBean,
    private val currentWriteIndex: Int,
) : (Boolean) -> Unit {
    override fun invoke(writeResult: Boolean) {
        // Runs in lifecycleScope, so it is cancelled once the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.handleWriteResult(writeResult, bean, currentWriteIndex)
        }
    }
}
