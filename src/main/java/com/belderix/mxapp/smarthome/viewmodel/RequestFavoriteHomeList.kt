/*
 * Passes the home id and page size to the repository's findFavorite call and returns its response
 * unchanged.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.smarthome.bean.SmartHomeFavoriteBean

suspend fun SmartHomeViewModel.requestFavoriteHomeList(
    homeId: Int,
    pageSize: Int
): NetStateResponse<SmartHomeFavoriteBean> {
    // The key here is size, not page_size.
    val map = mapOf(
        "home_id" to homeId,
        "size" to pageSize
    )
    return repository.findFavorite(map)
}
