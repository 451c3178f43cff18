/*
 * Continues writing group addresses to a device in steps. A zero status from the reply moves the
 * start index on by three and calls sendGroups again with the same list and follow-up action. A
 * non-zero status or an SDK error ends the chain.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.device.bean.GroupAddressBean
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.utils.PairSPManage
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

class GroupsWriteCallback(
    private val startIndex: Int,
    private val viewModel: PairViewModel,
    private val uuid: String,
    private val groups: List<GroupAddressBean>,
    private val nextWrite: () -> Unit
) : MapCallback() {

    override fun onResult(result: Map<String, Any>) {
        // The status is read from the "000D" entry if present, otherwise from "000F"; a reply with
        // neither gives -1 and so ends the chain.
        val code =
            if (result.containsKey("000D")) ByteUtil.bytesToInt(result["000D"] as ByteArray) else if (result.containsKey(
                    "000F"
                )
            ) ByteUtil.bytesToInt(result["000F"] as ByteArray) else -1
        if (code != 0) {
            // Ending the chain counts as success for an ordinary pairing and as failure when a
            // replacement IoT id is stored in PairSPManage.
            if (PairSPManage.replaceIotId.isNullOrEmpty()) {
                viewModel._pairState.value = PairState.PAIR_STATE_SUCCESS
            } else {
                viewModel._pairState.value = PairState.PAIR_STATE_FAIL
            }
        } else {
            viewModel.sendGroups(
                uuid,
                groups,
                startIndex + 3,
                nextWrite
            )
        }
    }

    override fun onError(callbackMsg: CallbackMsg) {
        super.onError(callbackMsg)
        if (PairSPManage.replaceIotId.isNullOrEmpty()) {
            viewModel._pairState.value = PairState.PAIR_STATE_SUCCESS
        } else {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        }
    }
}
