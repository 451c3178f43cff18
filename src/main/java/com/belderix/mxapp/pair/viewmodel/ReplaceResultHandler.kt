/*
 * Handles the result of a replace step. On success it passes the identifier, bind parameters and
 * the replace response's data to the model's sendReplaceInfo; on failure it sets the pair state to
 * fail.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.pair.consts.PairState

class ReplaceResultHandler(
    private val model: PairViewModel,
    private val identifier:String,
    private val bindParams:Map<String,Any>,
    private val replaceResp:NetStateResponse<DeviceRuleBean>
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // The replace response must carry data here, or the non-null assertion throws.
            model.sendReplaceInfo(identifier, bindParams, replaceResp.data!!)
        } else {//要被直接放弃
            model._pairState.value = PairState.PAIR_STATE_FAIL
        }
    }
}
