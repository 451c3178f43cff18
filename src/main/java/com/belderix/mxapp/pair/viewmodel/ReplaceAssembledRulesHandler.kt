/*
 * Receives the rules assembled for a replacement device, keyed by integer. An empty map fails
 * pairing. Otherwise the rules are written to the device with writeRuleToDeviceV4, whose result
 * goes to ReplaceRuleWriteResultHandler so the chain continues with the extended rules.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.scene.utils.DeviceRuleManager
import java.util.HashMap

class ReplaceAssembledRulesHandler(
    private val viewModel: PairViewModel,
    private val identifier: String,
    private val bindParams: Map<String, Any>,
    private val replaceDevice: DeviceRuleBean
) : (HashMap<Int,String>) -> Unit {

    override fun invoke(sortRule: HashMap<Int,String>) {
        if (sortRule.isEmpty()) {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        } else if (sortRule.isEmpty()) {
            DeviceRuleManager.resetRule(
                identifier,
                ReplaceRuleResetResultHandler(viewModel, identifier, bindParams, replaceDevice)
            )
        } else {
            DeviceRuleManager.writeRuleToDeviceV4(
                identifier,
                sortRule,
                ReplaceRuleWriteResultHandler(viewModel, identifier, bindParams, replaceDevice)
            )
        }
    }
}
