/*
 * Declares the Retrofit endpoints for listing, creating, updating, deleting and reordering rooms,
 * fetching room name suggestions and listing scenes. Every call is a suspend function whose reply
 * is wrapped in BaseResponse. GET calls send the map as query parameters, and the other calls send
 * it as the request body.
 */
package com.belderix.mxapp.room.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.lib.common.bean.RoomCreateBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.room.bean.RoomListBean
import com.belderix.mxapp.room.bean.RoomRecommendBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * Without this, Kotlin would expose Map<String,Any> parameters to Java as wildcard types, and
 * Retrofit rejects wildcard parameter types.
 */
@JvmSuppressWildcards
interface RoomApi {

    @GET("/app/v4/room/list")
    suspend fun roomListV4(@QueryMap param: Map<String,Any>): BaseResponse<RoomListBean>

    @POST("/app/v3/room/create")
    suspend fun createRoom(@Body param: Map<String,Any>): BaseResponse<RoomCreateBean>

    @PUT("/app/v3/room/update")
    suspend fun updateRoom(@Body param: Map<String,Any>): BaseResponse<Any>

    @HTTP(method = "DELETE", path = "/app/v3/room/delete", hasBody = true)
    suspend fun deleteRoom(@Body param:Map<String,Int> ): BaseResponse<Any>

    @PUT("/app/v3/room/order")
    suspend fun orderRoom(@Body param: Map<String, Any>): BaseResponse<Any>

    @GET("/app/v3/room/roomNameRecommend")
    suspend fun roomRecommend(): BaseResponse<List<RoomRecommendBean>>

    @GET("/app/v5/scene/list")
    suspend fun getSceneList(@QueryMap aram:Map<String,Any>): BaseResponse<BaseListWrapperData<SceneBeanV2>>

}
