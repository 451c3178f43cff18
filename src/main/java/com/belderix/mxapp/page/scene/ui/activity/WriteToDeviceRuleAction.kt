/*
 * Sends the rules prepared for one device, then lets the chosen callback record the outcome and
 * start the next device.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.scene.utils.DeviceRuleManager
import kotlin.jvm.internal.Ref

/**
 * index marks this device's dialog row, and cIndex is one counter object shared with the
 * callbacks, so their increment reaches the caller.
 */
internal class WriteToDeviceRuleAction(
    private val device: DeviceWriteStateBean,
    private val activity: SceneBaseActivity<*>,
    private val index: Int,
    private val cIndex: Ref.IntRef,
) : (HashMap<Int, String>) -> Unit {
    override fun invoke(it: HashMap<Int, String>) {
        // An empty rule set clears the device's rules instead of writing
        if (it.isEmpty()) {
            DeviceRuleManager.resetRule(
                device.uuid,
                WriteToDeviceResetCallback(
                    activity = activity,
                    index = index,
                    device = device,
                    cIndex = cIndex,
                ),
            )
        } else {
            // Both branches pass the same index and counter, so the outcome is handled the same
            // way.
            DeviceRuleManager.writeRuleToDeviceV4(
                device.uuid,
                it,
                WriteToDeviceWriteCallback(
                    activity = activity,
                    index = index,
                    device = device,
                    cIndex = cIndex,
                ),
            )
        }
    }
}
