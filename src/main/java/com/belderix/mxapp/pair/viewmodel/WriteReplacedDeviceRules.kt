/*
 * Starts copying a replaced device's rules to the new device, choosing the first step from what
 * the stored rules hold. One-click or local-auto rules are assembled first and then written
 * through ReplaceAssembledRulesHandler. With neither, extended rules are written directly. With no
 * rules at all, pairing is marked synced and the device is bound at once.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.scene.utils.DeviceRuleManager

class WriteReplacedDeviceRules(
    private val replaceDevice: DeviceRuleBean,
    private val viewModel: PairViewModel,
    private val identifier: String,
    private val bindParams: Map<String, Any>
) : () -> Unit {

    override fun invoke() {
        if (replaceDevice.one_click.isEmpty() && replaceDevice.local_auto.isEmpty()) {
            if (replaceDevice.extend_rule.isNullOrEmpty()) {
                viewModel._pairState.value = PairState.SYNCED
                viewModel.bind(identifier,bindParams)
            } else {
                viewModel.writeExtendRule(identifier,bindParams,replaceDevice.extend_rule!!)
            }
        } else {
            DeviceRuleManager.assemblyRules(replaceDevice.one_click,
                replaceDevice.local_auto,
                ReplaceAssembledRulesHandler(viewModel, identifier, bindParams, replaceDevice)
            )
        }
    }
}
