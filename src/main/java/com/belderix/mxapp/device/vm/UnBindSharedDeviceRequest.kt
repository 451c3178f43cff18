/*
 * Builds the same "iotids" payload as the plain unbind request but sends it through
 * unBindSharedDevice.
 */
package com.belderix.mxapp.device.vm

import com.belderix.lib_http.response.NetStateResponse

/**
 * 解绑共享设备
 */
internal suspend fun DeviceViewModel.unBindSharedDeviceRequest(iotIds: List<String>): NetStateResponse<Any> {
    val map = mapOf(
        "iotids" to iotIds
    )

    return repository.unBindSharedDevice(map)
}
