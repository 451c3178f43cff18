/*
 * Records one device's write outcome in the dialog, then asks for the next device's rule.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.mxapp.device.bean.DeviceWriteStateBean

internal suspend fun DeviceRecoveryListActivity.handleWriteResult(
    writeResult: Boolean,
    bean: DeviceWriteStateBean,
    currentWriteIndex: Int,
) {
    if (writeResult) {
        notifyCloudSuccessful(bean.iotid)
        writeRuleDialog.success(currentWriteIndex)
    } else {
        writeRuleDialog.failed(currentWriteIndex)
    }
    // Runs on success and failure alike, so one failed write doesn't stop the sequence: after
    // index 2 it goes on to index 3.
    getRecoveryDeviceRule(currentWriteIndex + 1)
}
