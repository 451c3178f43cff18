/*
 * Advances a chain of extended-rule writes one rule at a time. Each reply is decoded into a
 * status. A zero status asks the view model to write the rule at the next position, while any
 * other status or an SDK error marks pairing as failed.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.device.bean.ExtendRuleBean
import com.belderix.mxapp.pair.consts.PairState
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

class ExtendRuleWriteCallback(
    private val writePosition: Int,
    private val viewModel: PairViewModel,
    private val identifier: String,
    private val bindParams: Map<String, Any>,
    private val extendRules: List<ExtendRuleBean>
) : MapCallback() {

    override fun onResult(result: Map<String, Any>) {
        val data = result["data"] as ByteArray
        // The first two reply bytes are skipped, so a 6-byte reply leaves 4 bytes that become the
        // status; any other remaining length gives -1, which counts as failure.
        val statusBytes = ByteArray(data.size - 2)
        System.arraycopy(data, 2, statusBytes, 0, statusBytes.size)
        val status = if (statusBytes.size == 4) ByteUtil.bytesToInt(statusBytes) else -1
        if (status == 0) {
            viewModel.writeExtendRule(identifier, bindParams, extendRules, writePosition + 1)
        } else {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        }
    }

    override fun onError(callbackMsg: CallbackMsg) {
        MXLog.e("PairViewModel", "${callbackMsg.code},${callbackMsg.msg}")
        viewModel._pairState.value = PairState.PAIR_STATE_FAIL
    }
}
