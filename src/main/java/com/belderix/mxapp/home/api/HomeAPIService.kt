/*
 * Declares the Retrofit suspend endpoints for homes, members, scenes, mesh configuration,
 * handover, invite-code binding and location or weather lookup. Every call takes its arguments as
 * a Map, sent as a query string or a JSON body, and returns the decoded payload inside a
 * BaseResponse. findHomesPaging and findHomes call the same list path but decode it into different
 * shapes: a paged BaseListWrapperData or a HomeResponse holding a plain list. The delete and
 * update calls use @HTTP with hasBody = true because Retrofit's @DELETE annotation does not accept
 * a @Body.
 */
package com.belderix.mxapp.home.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.home.bean.HomeResponse
import com.belderix.mxapp.home.bean.LocationBean
import com.belderix.mxapp.home.bean.WeatherBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Without this annotation, Kotlin would give Map<String, Any> and Map<String, Int> parameters
 * wildcard generic types such as Map<String, ? extends Object> in bytecode. Retrofit rejects
 * wildcard parameter types when it builds the service, so removing the annotation would break
 * every method that takes a map.
 */
@JvmSuppressWildcards
interface HomeAPIService {

    /**
     * 查询多家庭信息列表(分页)
     */
    @GET("/app/v3/home/list")
    suspend fun findHomesPaging(@QueryMap param: Map<String, Int>): BaseResponse<BaseListWrapperData<HomeBean>>

    /**
     * 查询多家庭信息列表
     */
    @GET("/app/v3/home/list")
    suspend fun findHomes(@QueryMap param: Map<String, Int>): BaseResponse<HomeResponse>

    /**
     * 创建家庭
     */
    @POST("/app/v3/home/create")
    suspend fun createHome(@Body param: Map<String, Any>): BaseResponse<HomeBean>

    /**
     * 删除家庭
     */
    @HTTP(path = "/app/v3/home/delete", method = "DELETE", hasBody = true)
    suspend fun deleteFamily(@Body param: Map<String, Int>): BaseResponse<Any>

    /**
     * 切换家庭
     */
    @HTTP(path = "/app/v3/home/current/update", method = "PUT", hasBody = true)
    suspend fun setCurrentHome(@Body param: Map<String, Any>): BaseResponse<Any>

    /**
     * 更新家庭
     */
    @HTTP(path = "/app/v3/home/update", method = "PUT", hasBody = true)
    suspend fun updateHome(@Body param: Map<String, Any>): BaseResponse<Any>

    /**
     *更新成员信息
     */
    @HTTP(path = "/app/v3/home/member/update", method = "PUT", hasBody = true)
    suspend fun updateMember(@Body param: Map<String, Any>): BaseResponse<Any>

    /**
     * 获取场景列表
     */
    @GET("/app/v5/scene/list")
    suspend fun getSceneList(@QueryMap aram: Map<String, Any>): BaseResponse<BaseListWrapperData<SceneBeanV2>>

    /**
     * 获取家庭的ZB网络密钥信息（key/sequence）
     */
    @GET("/app/v3/mesh/config")
    suspend fun getHomeMeshConfig(@QueryMap params: Map<String, Any>): BaseResponse<Map<String, Any>>

    /**
     * 获取家庭ZB相关地址配置信息
     */
    @POST("/app/v3/mesh/address")
    suspend fun getMeshAddress(@Body map: Map<String, Any>?): BaseResponse<Map<String, Int>>

    /**
     * 获取当前最大序列号
     */
    @GET("/app/v3/mesh/sequence/info")
    suspend fun getMeshSeq(@QueryMap param: Map<String, Any>): BaseResponse<Map<String, Int>>

    /**
     * 设置当前序列号
     */
    @HTTP(path = "/app/v3/mesh/sequence/update", method = "PUT", hasBody = true)
    suspend fun setMeshSeq(@Body param: Map<String, Int>): BaseResponse<Any>

    /**
     * 查询家庭成员列表
     */
    @GET("/app/v3/home/member/list")
    suspend fun memberList(@QueryMap map: Map<String, Any>): BaseResponse<BaseListWrapperData<MemberBean>>

    /**
     * 注销家庭成员
     */
    @POST("/app/v3/home/member/cancel")
    suspend fun removeFamilyMember(@Body param: Map<String, Int>): BaseResponse<Any>

    /**
     * 移交家庭
     */
    @POST("/app/v3/home/handover")
    suspend fun handOver(@Body param: Map<String, Any?>): BaseResponse<Any>

    /**
     * 移交家庭-验证码
     */
    @POST("/app/v3/home/handover/code")
    suspend fun handOverCode(@Body param: Map<String, Any?>): BaseResponse<Any>

    /**
     * 根据邀请码加入家庭
     */
    @POST("/app/v3/home/share/code/bind")
    suspend fun bindShareFamilyByCode(@Body param: Map<String, Any?>):BaseResponse<Map<String,Int>>

    /**
     * 获取定位信息
     */
    @GET("/app/v1/weather/geoToLocation")
    suspend fun geoToLocation(@QueryMap params: @JvmSuppressWildcards Map<String, Any>): BaseResponse<LocationBean>

    /**
     * 根据关键词查询地址
     */
    @GET("/app/v1/weather/location")
    suspend fun fetchLocationByKeyword(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<LocationBean>>

    /**
     * Requests the one-hour weather for the given query parameters and decodes the payload as a
     * WeatherBean.
     */
    @GET("/app/v1/weather/oneHour")
    suspend fun getWeatherOneHour(@QueryMap params: Map<String, Any>): BaseResponse<WeatherBean>
}
