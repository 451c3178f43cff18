/*
 * Retrofit suspend endpoints for the whole-home screen: alarm status, home-page layout, favorite
 * scenes and devices, room devices, home properties and device groups. Reads are GETs that take a
 * query map, and writes send a map body and get back BaseResponse<Any>. Several GET paths pair
 * with a PUT on the same path, so an editor loads an order and then saves it back. Every call must
 * be made from a coroutine.
 */
package com.belderix.mxapp.smarthome.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.smarthome.bean.SmartHomeEditFavoriteDevice
import com.belderix.mxapp.smarthome.bean.SmartHomeEditSortBean
import com.belderix.mxapp.smarthome.bean.SmartHomeFavoriteBean
import com.belderix.mxapp.smarthome.bean.SmartHomeRoomBean
import com.belderix.mxapp.smarthome.bean.SmartHomeStatusBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * Keeps the Map<String, Any> parameters free of Java wildcards in the generated signatures;
 * Retrofit rejects wildcard parameter types, so without this every method would fail.
 */
@JvmSuppressWildcards
interface SmartHomeApiService {

    @GET("/app/v3/whole/home/status")
    suspend fun findHomeStatus(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<SmartHomeStatusBean>>


    /**
     * Marks alarms as read by sending the map as a PUT body.
     */
    @HTTP(method = "PUT", path = "/app/v3/whole/home/alarm/read", hasBody = true)
    suspend fun updateHomeStatusRead(@Body params: Map<String, Any>): BaseResponse<Any>


    /**
     * Loads the layout as often-use, area and hidden lists; updateHomeEditDataSort puts a new
     * order to this same path.
     */
    @GET("/app/v3/whole/home/homePage/position")
    suspend fun findHomeEditData(@QueryMap params: Map<String, Any>): BaseResponse<SmartHomeEditSortBean>


    @GET("/app/v3/whole/home/favorite/device")
    suspend fun findEditFavoriteDevice(@QueryMap params: Map<String, Any>): BaseResponse<SmartHomeEditFavoriteDevice>


    @GET("/app/v3/whole/home/favorite/room/device")
    suspend fun findEditAreaDevice(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<DeviceBean>>


    @PUT("/app/v3/whole/home/favorite/scene")
    suspend fun updateFavoriteSceneSort(@Body params: Map<String, Any>): BaseResponse<Any>

    @PUT("/app/v3/whole/home/favorite/device")
    suspend fun updateFavoriteDeviceSort(@Body params: Map<String, Any>): BaseResponse<Any>

    @PUT("/app/v3/whole/home/favorite/room/device")
    suspend fun updateAreaDeviceSort(@Body params: Map<String, Any>): BaseResponse<Any>

    @PUT("/app/v3/whole/home/homePage/position")
    suspend fun updateHomeEditDataSort(@Body params: Map<String, Any>): BaseResponse<Any>



    /**
     * This v4 endpoint returns favorite scenes and devices together, each section with its own
     * position and total.
     */
    @GET("/app/v4/whole/home/homePage/oftenUse")
    suspend fun findFavorite(@QueryMap params: Map<String, Any>): BaseResponse<SmartHomeFavoriteBean>


    @GET("/app/v4/whole/home/favorite/scene")
    suspend fun findFavoriteScene(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<SceneBeanV2>>

    @GET("/app/v4/whole/home/oftenUse/device")
    suspend fun findFavoriteDevice(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<DeviceBean>>



    @GET("/app/v3/whole/home/homePage/area")
    suspend fun findAreaDevice(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<SmartHomeRoomBean>>

    @POST("/app/v3/whole/home/properties/set")
    suspend fun setHomeProperties(@Body params: Map<String, Any>): BaseResponse<Any>

    /**
     * 获取设备群组列表
     */
    @GET("/app/v3/device/group/list")
    suspend fun findGroups(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<DeviceBean>>

    @PUT("/app/v3/device/group/update")
    suspend fun updateGroup(@Body data: Map<String, Any>):BaseResponse<Any>

    @HTTP(method = "DELETE",path="/app/v3/device/group/delete", hasBody = true)
    suspend fun delGroups(@Body data: Map<String,List<Int>>):BaseResponse<Any>

}
