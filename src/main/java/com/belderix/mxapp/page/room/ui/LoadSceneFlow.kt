/*
 * Requests the current room's scenes from vm as a flow of network states, for the current home and
 * a fixed argument of 4.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

import kotlinx.coroutines.flow.Flow

private suspend fun RoomInfoFragment.loadSceneFlow(): Flow<NetStateResponse<BaseListWrapperData<SceneBeanV2>>> {
    // _roomId must be non-null here, or the !! throws.
    return vm.findRoomScene(
        HomeManager.CURRENT_HOME_ID,
        _roomId!!,
        4
    )
}
