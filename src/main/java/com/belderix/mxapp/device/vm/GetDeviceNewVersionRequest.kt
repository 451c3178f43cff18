/*
 * Asks the view model's repository for a device's new version and suspends while the call runs.
 */
package com.belderix.mxapp.device.vm

import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceVersionBean

/**
 * 获取设备新版本
 */
internal suspend fun DeviceViewModel.getDeviceNewVersionRequest(iotId: String): NetStateResponse<DeviceVersionBean> {
    // This is a single-entry map with the device id under "iotid".
    val map = mapOf(
        "iotid" to iotId
    )

    return repository.getDeviceNewVersion(map)
}
