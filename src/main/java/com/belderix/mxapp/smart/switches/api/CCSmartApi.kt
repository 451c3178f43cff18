/*
 * Declares Retrofit endpoints for central-control lists and updates, where one path segment picks
 * the kind, plus a device property set call.
 */
package com.belderix.mxapp.smart.switches.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.smart.switches.bean.BaseBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Keeps Map<String, Any> free of Java wildcards so Retrofit accepts it.
 */
@JvmSuppressWildcards
interface CCSmartApi {

    /**
     * Every list kind decodes into BaseBean, whatever listType is.
     */
    @GET("/app/v3/centralControl/{listType}/list")
    suspend fun getList(@Path("listType") listType: String, @QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<BaseBean>>

    @POST("/app/v3/centralControl/{updateType}/update")
    suspend fun update(@Path("updateType") updateType: String, @Body params: Map<String, Any>): BaseResponse<Any>

    @POST("/app/v3/device/config/property/set")
    suspend fun setDevicePropertiesFunction(@Body data: Map<String, Any>): BaseResponse<Any>

}
