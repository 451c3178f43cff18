/*
 * Declares the Retrofit endpoints for the pairing flow: product categories, device binding, mesh
 * addresses, fog random values and BLE keys, room listing and creation, batch device edits, cipher
 * data, pairing guides and device rules. Every method is a suspend function, so the calling
 * coroutine resumes with the parsed body, and every result arrives wrapped in BaseResponse. Most
 * bodies and query parameters are untyped maps, so field names are chosen by callers such as
 * PairRepository.
 */
package com.belderix.mxapp.pair.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.lib.common.bean.RoomCreateBean
import com.belderix.mxapp.pair.bean.BindDeviceResponse
import com.belderix.mxapp.pair.bean.FirstCategory
import com.belderix.mxapp.pair.bean.PairGuideInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Kotlin would otherwise emit wildcard generic types such as Map<String, ? extends Object> for the
 * map parameters, and Retrofit refuses parameter types that contain wildcards.
 */
@JvmSuppressWildcards
interface PairApiService {

    /**
     * 获取产品一二级分类
     */
    @GET("/app/v3/category/product/info")
    suspend fun findProduct(): BaseResponse<BaseListWrapperData<FirstCategory>>

    /**
     * Values in the body map may be null, and its keys are not fixed here, so the caller decides
     * the bind payload.
     */
    @POST("/app/v3/device/bind")
    suspend fun bindDevice(@Body bindParams: Map<String, Any?>): BaseResponse<BindDeviceResponse>

    /**
     * 获取 mesh 地址
     */
    @POST("/app/v3/mesh/address")
    suspend fun getMeshAddress(@Body map: Map<String, Any>): BaseResponse<Map<String, Int>>

    /**
     * 获取认知绑定设备的随机数
     */
    @POST("/app/v3/fog/device/setNet/getRandom")
    suspend fun getFogRandom(@Body map: Map<String, String>): BaseResponse<Map<String, String>>

    /**
     * 获取认知绑定设备的蓝牙密钥
     */
    @POST("/app/v3/fog/device/setNet/getBleKey")
    suspend fun getFogBleKey(@Body map: Map<String, String>): BaseResponse<Map<String, Any>>

    /**
     * 升级版的获取房间列表
     */
    @GET("/app/v4/room/list")
    suspend fun roomListV4(@QueryMap param: Map<String, Any>): BaseResponse<BaseListWrapperData<RoomBean>>

    /**
     * 批量设置设备信息
     */
    @POST("/app/v3/device/batchSet")
    suspend fun modifyBatchDeviceInfo(@Body param: Map<String, Any>): BaseResponse<Any>

    /**
     * 从cipher里获取加密数据
     */
    @POST("/awss/cipher/get")
    suspend fun getAliCipher(@Body param: Map<String, Any?>): BaseResponse<String>

    /**
     * Same untyped-map body style as modifyBatchDeviceInfo, but the reply is parsed into a
     * RoomCreateBean.
     */
    @POST("/app/v3/room/create")
    suspend fun createRoom(@Body param: Map<String, Any>): BaseResponse<RoomCreateBean>

    /**
     * 获取指定产品 pk 的配网引导信息
     */
    @GET("/app/v1/product/bindGuide")
    suspend fun getPairGuideInfo(@Query("product_key")productKey: String): BaseResponse<PairGuideInfo>

    /**
     * 设备联动(可见)
     */
    @GET("/app/v3/device/all/rule")
    suspend fun findGroupsAndRulesByDevice(@QueryMap param: Map<String, Any>): BaseResponse<DeviceRuleBean>

}
