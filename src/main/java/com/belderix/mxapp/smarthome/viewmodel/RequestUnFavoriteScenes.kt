/*
 * Sends the same request as requestFavoriteScenes except that favorite is 0, passed to
 * findFavoriteScene for HomeManager.CURRENT_HOME_ID.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

suspend fun SmartHomeViewModel.requestUnFavoriteScenes(): NetStateResponse<BaseListWrapperData<SceneBeanV2>> {
    // The value 0 is the only thing that sets this map apart from the favorite scene query.
    val map = mapOf(
        "home_id" to HomeManager.CURRENT_HOME_ID,
        "favorite" to 0
    )
    return repository.findFavoriteScene(map)
}
