/*
 * Unbinds several devices in one repository call on the view model.
 */
package com.belderix.mxapp.device.vm

import com.belderix.lib_http.response.NetStateResponse

/**
 * 解绑设备
 */
internal suspend fun DeviceViewModel.unBindDeviceRequest(iotIds: List<String>): NetStateResponse<Any> {
    // The whole id list goes under "iotids", and an empty list is passed on unchanged.
    val map = mapOf(
        "iotids" to iotIds
    )

    return repository.unBindDevice(map)
}
