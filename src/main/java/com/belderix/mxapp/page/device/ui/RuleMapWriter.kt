/*
 * A function that writes a rule map to the device with the given UUID through
 * DeviceRuleManager.writeRuleToDeviceV4, and reports the Boolean outcome to executeFinish through
 * ExecuteFinishCallback.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.mxapp.scene.utils.DeviceRuleManager
import java.util.HashMap

/**
 * 将规则写入设备，完成后回调executeFinish
 * RuleMapWriter
 */
internal class RuleMapWriter(
    private val deviceUUID: String,
    private val executeFinish: (Boolean) -> Unit,
) : (HashMap<Int, String>) -> Unit {

    override fun invoke(ruleMap: HashMap<Int, String>) {
        DeviceRuleManager.writeRuleToDeviceV4(
            deviceUUID,
            ruleMap,
            ExecuteFinishCallback(executeFinish)
        )
    }
}
