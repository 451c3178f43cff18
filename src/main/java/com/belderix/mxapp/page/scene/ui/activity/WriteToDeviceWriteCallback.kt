/*
 * Handles the result of writing rules to one device: it marks that device's dialog row, then moves
 * on to the next device.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import kotlin.jvm.internal.Ref

internal class WriteToDeviceWriteCallback(
    private val activity: SceneBaseActivity<*>,
    private val index: Int,
    private val device: DeviceWriteStateBean,
    private val cIndex: Ref.IntRef,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            //下发数据到设备成功
            activity.writeRuleDialog.success(index)
            activity.iotIds.add(device.iotid)
        } else {
            activity.writeRuleDialog.failed(index)
        }
        // The counter advances even after a failure, so a count of 2 becomes 3 and
        // writeToDevice(3) runs next.
        cIndex.element += 1
        activity.writeToDevice(cIndex.element)
    }
}
