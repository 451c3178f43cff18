/*
 * Declares the Retrofit endpoints for device groups and for room listing; Retrofit generates the
 * implementation, and each suspend call returns the server's BaseResponse wrapper. Lookups pass
 * their filters through a QueryMap, writes send a map as the request body, and list endpoints wrap
 * their items in BaseListWrapperData.
 */
package com.belderix.mxapp.group.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.device.bean.GroupList
import com.belderix.mxapp.group.bean.GroupProductBean
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Without this, the Any in Map<String, Any> becomes a wildcard type in the generated Java
 * signatures, and Retrofit rejects such wildcard parameter types.
 */
@JvmSuppressWildcards
interface GroupAPI {

    @GET("/app/v3/device/group/category/list")
    suspend fun findGroupProduct(@QueryMap params: Map<String, Int>): BaseResponse<BaseListWrapperData<GroupProductBean>>

    @GET("/app/v3/device/group/select/list")
    suspend fun findDevice(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<SceneDeviceBean>>

    @GET("/app/v3/device/group/info")
    suspend fun getGroup(@QueryMap params: Map<String, Any>): BaseResponse<DeviceGroup>

    @PUT("/app/v3/device/group/update")
    suspend fun updateGroup(@Body data: Map<String, Any>): BaseResponse<Any>

    @POST("/app/v3/device/group/create")
    suspend fun createGroup(@Body data: Map<String, Any>): BaseResponse<Map<String, Int>>

    @GET("/app/v3/device/group/address")
    suspend fun getValidGroupAddress(@QueryMap params: Map<String, Any>): BaseResponse<Map<String, Int>>

    @GET("/app/v3/device/group/all/address")
    suspend fun getGroupsByIotId(@Query("iotid") iotId: String): BaseResponse<GroupList>

    @HTTP(method = "DELETE", path = "/app/v3/device/group/delete", hasBody = true)
    suspend fun delGroups(@Body data: Map<String, List<Int>>): BaseResponse<Any>

    @GET("/app/v4/room/list")
    suspend fun roomListV4(@QueryMap param: Map<String, Any>): BaseResponse<BaseListWrapperData<RoomBean>>

}
