/*
 * Builds the query map for a paged favorite device lookup and hands it straight to the
 * repository's findEditAreaDevice call, returning its response.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceBean

/**
 * findFavoriteRoomDevice 查询收藏房间，房间设备信息
 */
suspend fun SmartHomeViewModel.findFavoriteRoomDeviceBlock(
    homeId: Int,
    areaType: String,
    pageSize: Int,
    pageNo: Int,
    roomId: Int? = null
): NetStateResponse<BaseListWrapperData<DeviceBean>> {
    val map = mutableMapOf<String, Any>()
        .apply {
            put("home_id", homeId)
            put("area_type", areaType)
            // favorite is fixed at 1, and callers cannot change it.
            put("favorite", 1)
            put("page_size", pageSize)
            put("page_no", pageNo)
            // room_id is added only when roomId is non-null, so a call that leaves roomId at its
            // default sends no room_id key.
            roomId?.let {
                put("room_id", roomId)
            }
        }
    return repository.findEditAreaDevice(map)
}
