/*
 * Builds the query parameters for one page of devices in the current home, sorted by room. It
 * passes them to the view model's sceneRepository and returns the NetStateResponse unchanged.
 */
package com.belderix.mxapp.scene.vm

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean

suspend fun SceneViewModel.getDeviceList(
    pageNo: Int,
    type: Int,
    caType: Int,
    deviceType: Int
): NetStateResponse<BaseListWrapperData<SceneDeviceBean>> {
    val params: MutableMap<String, Any> = mutableMapOf()
    params["type"] = type
    params["ca_type"] = caType
    params["order_by"] = "room"
    // Page size is fixed at 20, so callers move through results only by changing pageNo.
    params["page_size"] = 20
    params["page_no"] = pageNo
    // Reads the home id at call time, so switching homes between pages changes which home later
    // pages come from.
    params["home_id"] = HomeManager.CURRENT_HOME_ID

    // device_type is sent only when caType is 2 and deviceType is not -1; otherwise the key is
    // left out.
    if (caType == 2 && deviceType != -1) {
        params["device_type"] = deviceType
    }

    return sceneRepository.getDeviceList(params)
}
