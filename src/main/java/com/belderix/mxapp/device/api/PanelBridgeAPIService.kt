/*
 * Declares Retrofit calls with no fixed path: the caller passes the target address on every call
 * through @Url, and Retrofit resolves it against the base URL, so an absolute URL replaces the
 * base entirely.
 */
package com.belderix.mxapp.device.api

import com.belderix.lib_http.response.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PanelBridgeAPIService {
    /**
     * 请求自建服务器
     */
    @GET
    suspend fun fetchOwnServerGET(@Url url: String, @QueryMap data: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Map<String, Any>>

    /**
     * 请求自建服务器
     */
    @POST
    suspend fun fetchOwnServerPOST(@Url url: String, @Body data: RequestBody): BaseResponse<Map<String, Any>>

    /**
     * 请求自建服务器
     */
    @PUT
    suspend fun fetchOwnServerPUT(@Url url: String, @Body data: RequestBody): BaseResponse<Map<String, Any>>

    /**
     * 请求自建服务器
     */
    @HTTP(hasBody = true, method = "DELETE")
    suspend fun fetchOwnServerDELETE(@Url url: String, @Body data: RequestBody): BaseResponse<Map<String, Any>>
}
