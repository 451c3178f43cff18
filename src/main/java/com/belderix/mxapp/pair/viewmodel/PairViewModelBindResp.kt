/*
 * Private helper that passes the bind parameters to the model's apiRepository bindDevice call and
 * returns that response as it comes back.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.pair.bean.BindDeviceResponse

private suspend fun bindResp(
    model: PairViewModel,
    bindParams: Map<String, Any>
): NetStateResponse<BindDeviceResponse> {
    return model.apiRepository.bindDevice(bindParams)
}
