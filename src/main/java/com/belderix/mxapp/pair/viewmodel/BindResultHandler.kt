/*
 * Handles a bind result. On success it stores the iotId under the identifier in PairDataCenter and
 * sets the model's pair state to success; otherwise it sets the state to fail.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.consts.PairState

class BindResultHandler(
    private val identifier:String,
    private val iotId:String,
    private val model: PairViewModel
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success){
            // An identifier that is already present has its earlier iotId overwritten.
            PairDataCenter.bindSuccessIotId[identifier] = iotId
            model._pairState.value = PairState.PAIR_STATE_SUCCESS
        }else{
            model._pairState.value = PairState.PAIR_STATE_FAIL
        }
    }
}
