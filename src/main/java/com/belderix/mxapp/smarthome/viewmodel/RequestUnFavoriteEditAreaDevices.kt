/*
 * Works like requestFavoriteEditAreaDevices but sends favorite as 0, asking findEditAreaDevice for
 * a room's devices under that flag.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.device.bean.DeviceBean

suspend fun SmartHomeViewModel.requestUnFavoriteEditAreaDevices(
    roomId: Int
): NetStateResponse<BaseListWrapperData<DeviceBean>> {
    // home_id is taken from HomeManager.CURRENT_HOME_ID on every call.
    val map = mapOf(
        "home_id" to HomeManager.CURRENT_HOME_ID,
        "room_id" to roomId,
        "favorite" to 0
    )
    return repository.findEditAreaDevice(map)
}
