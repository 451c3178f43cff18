/*
 * Fetches a random value for a product key and device name from apiRepository. A successful
 * response that contains a random entry passes it to onRandom. A failed request or a missing value
 * sets the model's pair state to fail instead.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.pair.consts.PairState

internal suspend fun getFogRandom(
    pk:String,
    dn:String,
    model :PairViewModel,
    onRandom:(String)->Unit
){
    val map = mapOf<String,String>(
        "product_key" to pk,
        "device_name" to dn
    )
    val resp = model.apiRepository.getFogRandom(map)
    if (NetState.SUCCESS == resp.state) {
        //获取到random
        val random = resp.data?.get("random") as String?
        if (null != random) {
            // Only a non-null string reaches this point.
            onRandom(random)
        } else {//要被直接放弃
            model._pairState.value = PairState.PAIR_STATE_FAIL
        }
    } else {
        //要被直接放弃
        model._pairState.value = PairState.PAIR_STATE_FAIL
    }
}
