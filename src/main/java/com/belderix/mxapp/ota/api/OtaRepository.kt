/*
 * Wraps each OtaApiService call in the base class's stateApiCall, which turns the raw BaseResponse
 * into a NetStateResponse with the same payload type for callers. Parameters pass through
 * unchanged, so the caller chooses the query and body keys.
 */
package com.belderix.mxapp.ota.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.ota.bean.OtaListBean
import com.belderix.mxapp.ota.bean.OtaListV3Bean

class OtaRepository : BaseRepository<OtaApiService>(OtaApiService::class.java) {
    /**
     * Lists upgrade tasks from the v1 path; the V3 variant below differs only in its path and item
     * type.
     */
    suspend fun getMeshOtaUpgradeList(params: Map<String, Any?>): NetStateResponse<BaseListWrapperData<OtaListBean>> =
        stateApiCall {
            apiService.getMeshOtaUpgradeList(params)
        }

    suspend fun getMeshOtaUpgradeListV3(params: Map<String, Any?>): NetStateResponse<BaseListWrapperData<OtaListV3Bean>> =
        stateApiCall {
            apiService.getMeshOtaUpgradeListV3(params)
        }

    suspend fun fogOtaUpgradeConfirm(params: Map<String, Any?>): NetStateResponse<Any> =
        stateApiCall {
            apiService.fogOtaUpgradeConfirm(params)
        }

    suspend fun fogOtaUpgradeCancel(params: Map<String, Any?>): NetStateResponse<Any> =
        stateApiCall {
            apiService.fogOtaUpgradeCancel(params)
        }

}
