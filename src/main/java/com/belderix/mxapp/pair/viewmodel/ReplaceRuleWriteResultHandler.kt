/*
 * Continues a replacement after the assembled rules are written. On success it starts writing the
 * replaced device's extended rules, using an empty list when there are none; on failure it marks
 * pairing as failed.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.pair.consts.PairState

class ReplaceRuleWriteResultHandler(
    private val viewModel: PairViewModel,
    private val identifier: String,
    private val bindParams: Map<String, Any>,
    private val replaceDevice: DeviceRuleBean
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            viewModel.writeExtendRule(identifier,bindParams,replaceDevice.extend_rule?:listOf())
        } else {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        }
    }
}
