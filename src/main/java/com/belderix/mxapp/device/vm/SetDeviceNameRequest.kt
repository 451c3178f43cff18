/*
 * Renames a device by sending its id and new nickname through the view model's repository.
 */
package com.belderix.mxapp.device.vm

import com.belderix.lib_http.response.NetStateResponse

/**
 * 设置设备名称
 */
internal suspend fun DeviceViewModel.setDeviceNameRequest(iotId: String, nickname: String): NetStateResponse<Any> {
    // The keys "iotid" and "nickname" carry the two arguments as given.
    val map = mapOf(
        "iotid" to iotId,
        "nickname" to nickname
    )

    return repository.setDeviceName(map)
}
