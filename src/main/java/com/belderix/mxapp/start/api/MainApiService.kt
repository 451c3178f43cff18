/*
 * Declares Retrofit endpoints for upgrade checks, login, privacy state and live connection
 * details. Every method suspends, so callers must run it in a coroutine, and every reply comes
 * wrapped in BaseResponse.
 */
package com.belderix.mxapp.start.api

import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.start.bean.FastLoginBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths begin with a slash, so Retrofit resolves each against the base URL's host and ignores any
 * path in that URL.
 */
interface MainApiService {
    @GET("/app/v2/help/upgradeInfo")
    suspend fun checkUpdateApp(@Query("version") version: String): BaseResponse<AppUpgradeBean>

    @GET("/app/v1/user/stat")
    suspend fun userStat(): BaseResponse<Any>

    @POST("/app/v3/auth/auto/login")
    suspend fun fastLogin(@Body param: Map<String, String>): BaseResponse<FastLoginBean>

    @GET("/app/v3/whole/home/attr/map")
    suspend fun findHomeAttrConfig(): BaseResponse<Map<String, String>>

    @GET("/app/v1/privacy/change")
    suspend fun privacyChange(): BaseResponse<Map<String, Int>>

    @POST("/app/v1/privacy/read")
    suspend fun readPrivacy(@Body param: Map<String, Int>): BaseResponse<Any>

    /**
     * 获取mqtt连接信息
     */
    @GET("/app/v3/mqtt/info")
    suspend fun getMQTT(): BaseResponse<Map<String, Any>>

    @GET("/app/v3/websocket/info")
    suspend fun getWebSocket(): BaseResponse<Map<String, String>>
}
