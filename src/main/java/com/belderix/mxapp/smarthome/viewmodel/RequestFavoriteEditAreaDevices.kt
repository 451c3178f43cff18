/*
 * Asks the repository's findEditAreaDevice for one room's devices with favorite set to 1, sending
 * no paging fields.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.device.bean.DeviceBean

suspend fun SmartHomeViewModel.requestFavoriteEditAreaDevices(roomId: Int): NetStateResponse<BaseListWrapperData<DeviceBean>> {
    // home_id is read from HomeManager.CURRENT_HOME_ID each time this runs.
    val map = mapOf(
        "home_id" to HomeManager.CURRENT_HOME_ID,
        "room_id" to roomId,
        "favorite" to 1
    )
    return repository.findEditAreaDevice(map)
}
