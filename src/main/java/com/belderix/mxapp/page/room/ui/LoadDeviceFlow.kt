/*
 * Requests the current room's devices from deviceVM as a flow of network states, scoped to the
 * current home.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.device.bean.DeviceBean

import kotlinx.coroutines.flow.Flow

private suspend fun RoomInfoFragment.loadDeviceFlow(): Flow<NetStateResponse<BaseListWrapperData<DeviceBean>>> {
    // _roomId must be set before this call, or the !! throws. Only page 1 is asked for, with a
    // page size of 20.
    return deviceVM.findDevices(
        mapOf(
            "type" to 3,
            "home_id" to HomeManager.CURRENT_HOME_ID,
            "room_id" to _roomId!!,
            "page_size" to 20,
            "page_no" to 1
        )
    )
}
