/*
 * Exposes MainApiService endpoints as suspend functions. Each method makes exactly one apiService
 * call inside stateApiCall and returns the NetStateResponse it yields. The methods keep no state
 * of their own and need no call order.
 */
package com.belderix.mxapp.start.repository

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.start.api.MainApiService
import com.belderix.mxapp.start.bean.FastLoginBean

/**
 * Passing MainApiService::class.java to BaseRepository is what gives apiService its type for every
 * call below.
 */
class MainRepository : BaseRepository<MainApiService>(MainApiService::class.java) {
    suspend fun checkUpdateApp(version: String): NetStateResponse<AppUpgradeBean> =
        stateApiCall { apiService.checkUpdateApp(version) }

    suspend fun getWebSocket(): NetStateResponse<Map<String, String>> = stateApiCall { apiService.getWebSocket() }

    suspend fun getMQTT(): NetStateResponse<Map<String, Any>> = stateApiCall { apiService.getMQTT() }

    suspend fun findHomeAttrConfig(): NetStateResponse<Map<String, String>> = stateApiCall { apiService.findHomeAttrConfig() }

    suspend fun privacyChange(): NetStateResponse<Map<String, Int>> = stateApiCall { apiService.privacyChange() }

    /**
     * The map goes through unchanged, and the Any result leaves callers with no typed payload.
     */
    suspend fun readPrivacy(param: Map<String, Int>): NetStateResponse<Any> = stateApiCall { apiService.readPrivacy(param) }

    /**
     * The payload is typed as FastLoginBean, whose string fields may all be null.
     */
    suspend fun fastLogin(param: Map<String, String>): NetStateResponse<FastLoginBean> = stateApiCall { apiService.fastLogin(param) }

    suspend fun userStat(): NetStateResponse<Any> = stateApiCall { apiService.userStat() }
}
