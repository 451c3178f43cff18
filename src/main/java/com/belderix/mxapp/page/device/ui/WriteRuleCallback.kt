/*
 * Chains the device rule writes as nested callbacks, so each step starts only after the previous
 * one reports success, and any failure goes straight to executeFinish(false).
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.scene.utils.DeviceRuleManager

// Writes groups, then extend rules, then resets and re-assembles the one-click and local automation rules.
internal class WriteRuleCallback(private val deviceUUID: String, private val ruleBean: DeviceRuleBean, private val executeFinish: (Boolean) -> Unit) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // Null groups or extend rules are written as empty lists, so a missing field still
            // moves the chain on.
            DeviceRuleManager.writeGroup(deviceUUID, ruleBean.groups ?: emptyList(), 0) { groupRuleSuccess ->
                if (groupRuleSuccess) {
                    DeviceRuleManager.writeExtendRule(deviceUUID, ruleBean.extend_rule ?: emptyList()) { extendRuleSuccess ->
                        if (extendRuleSuccess) {
                            // When both rule lists are empty, reset and assembly are skipped and
                            // success is reported directly.
                            if (ruleBean.one_click.isEmpty() && ruleBean.local_auto.isEmpty()) {
                                executeFinish.invoke(true)
                            } else {
                                DeviceRuleManager.resetRule(deviceUUID) {
                                    // Assembly runs only inside resetRule's callback, after the
                                    // reset; executeFinish is passed on to RuleMapWriter instead
                                    // of being called here.
                                    DeviceRuleManager.assemblyRules(
                                        ruleBean.one_click,
                                        ruleBean.local_auto,
                                        RuleMapWriter(deviceUUID, executeFinish)
                                    )
                                }
                            }
                        } else {
                            executeFinish.invoke(false)
                        }
                    }
                } else {
                    executeFinish.invoke(false)
                }
            }
        } else {
            // A failed earlier step ends the chain before any device rule is written.
            executeFinish.invoke(false)
        }
    }
}
