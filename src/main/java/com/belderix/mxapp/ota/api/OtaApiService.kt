/*
 * Declares the Retrofit endpoints for over-the-air upgrades: two GET calls list device upgrade
 * tasks from the v1 and v3 paths using caller-supplied query maps, and two PUT calls send a body
 * map to confirm or cancel an upgrade. Each call suspends and returns the server's BaseResponse
 * wrapper.
 */
package com.belderix.mxapp.ota.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.ota.bean.OtaListBean
import com.belderix.mxapp.ota.bean.OtaListV3Bean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.QueryMap

/**
 * Keeps the Map<String, Any?> parameters free of Java wildcard types in the generated signatures,
 * because Retrofit rejects parameter types that contain wildcards.
 */
@JvmSuppressWildcards
interface OtaApiService {
    /**
     * 获取ota升级任务列表
     *
     * @param params 参数
     * @return 升级列表
     */
    @GET("/app/v1/ota/device")
    suspend fun getMeshOtaUpgradeList(@QueryMap params: Map<String, Any?>):
            BaseResponse<BaseListWrapperData<OtaListBean>>

    /**
     * 获取ota升级任务列表
     *
     * @param params 参数
     * @return 升级列表
     */
    @GET("/app/v3/ota/device")
    suspend fun getMeshOtaUpgradeListV3(@QueryMap params: Map<String, Any?>):
            BaseResponse<BaseListWrapperData<OtaListV3Bean>>

    /**
     * 确认升级
     *
     * @param data 数据
     */
    @HTTP(method = "PUT", path = "/app/v3/ota/upgrade/confirmation", hasBody = true)
    suspend fun fogOtaUpgradeConfirm(@Body data: Map<String, Any?>): BaseResponse<Any>

    /**
     * 取消ota升级
     *
     * @param data 数据
     */
    @HTTP(method = "PUT", path = "/app/v3/ota/upgrade/cancel", hasBody = true)
    suspend fun fogOtaUpgradeCancel(@Body data: Map<String, Any?>): BaseResponse<Any>
}
