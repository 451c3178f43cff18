/*
 * Queries info for one device through the view model's repository.
 */
package com.belderix.mxapp.device.vm

import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceInfoBean

/**
 * 获取设备信息
 */
internal suspend fun DeviceViewModel.getDeviceInfoRequest(iotId: String): NetStateResponse<DeviceInfoBean> {
    // The id goes under the key "iotid", and the repository result is returned directly.
    val map = mapOf(
        "iotid" to iotId
    )

    return repository.getDeviceInfo(map)
}
