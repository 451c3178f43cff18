/*
 * Requests a mesh node address from apiRepository for a home id and uuid, sending type 0. A
 * successful response with a mesh_address Int goes to onNodeAddress. A failed request or a missing
 * address sets the model's pair state to fail.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.pair.consts.PairState

internal suspend fun getNodeAddress(
    homeId: Int,
    uuid: String,
    oldIotId: String?,
    model: PairViewModel,
    onNodeAddress: (Int) -> Unit
) {
    val queryParams = mutableMapOf<String, Any>()
    queryParams["home_id"] = homeId
    queryParams["type"] = 0
    queryParams["uuid"] = uuid

    // The iotid key is added only when an old iotId is given; otherwise the request leaves it out.
    if (oldIotId != null) {
        queryParams["iotid"] = oldIotId
    }

    val resp = model.apiRepository.getMeshAddress(queryParams)
    if (NetState.SUCCESS == resp.state) {
        //获取到address
        val nodeAddress = resp.data?.get("mesh_address") as Int?
        if (null != nodeAddress) {
            onNodeAddress(nodeAddress)
        } else {//要被直接放弃
            model._pairState.value = PairState.PAIR_STATE_FAIL
        }
    } else {
        //要被直接放弃
        model._pairState.value = PairState.PAIR_STATE_FAIL
    }
}
