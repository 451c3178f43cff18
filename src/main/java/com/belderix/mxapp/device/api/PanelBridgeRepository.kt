/*
 * Wraps PanelBridgeAPIService for callers that hold the request body as a string: each method runs
 * its request inside stateApiCall from BaseRepository and returns the outcome as a
 * NetStateResponse carrying the response map.
 */
package com.belderix.mxapp.device.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil

class PanelBridgeRepository : BaseRepository<PanelBridgeAPIService>(
    PanelBridgeAPIService::class.java) {
    suspend fun fetchOwnServerGET(url: String, map: Map<String, Any>): NetStateResponse<Map<String, Any>> =
        stateApiCall { apiService.fetchOwnServerGET(url, map) }

    /**
     * The string goes to JsonUtil.toRequestBody as it is, so it must already be the complete
     * serialized body. PUT and DELETE below work the same way.
     */
    suspend fun fetchOwnServerPOST(url: String, data: String): NetStateResponse<Map<String, Any>> =
        stateApiCall { apiService.fetchOwnServerPOST(url, JsonUtil.toRequestBody(data)) }

    suspend fun fetchOwnServerPUT(url: String, data: String): NetStateResponse<Map<String, Any>> =
        stateApiCall { apiService.fetchOwnServerPUT(url, JsonUtil.toRequestBody(data)) }

    suspend fun fetchOwnServerDELETE(url: String, data: String): NetStateResponse<Map<String, Any>> =
        stateApiCall { apiService.fetchOwnServerDELETE(url, JsonUtil.toRequestBody(data)) }
}
