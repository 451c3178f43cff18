/*
 * Declares the Retrofit endpoints the app uses to manage devices on its backend: listing and
 * querying devices, renaming, favoriting, unbinding and moving them between rooms, pushing
 * properties, checking firmware and OTA updates, Bluetooth network setup, mesh messages through a
 * cloud gateway, group lookup and the home recovery calls. Each method is a suspend function, so
 * Retrofit runs the request when the calling coroutine invokes it and returns the parsed
 * BaseResponse, or throws if the call fails or the status is not 2xx. Most GET methods send map
 * entries as query parameters. Most POST and PUT methods send a map as the body, serialized by
 * Retrofit's configured converter, while smartSortTrackEvent takes a ready-built RequestBody.
 */
package com.belderix.mxapp.device.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.device.bean.BleConfigNetWorkBean
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.DeviceInfoBean
import com.belderix.mxapp.device.bean.DeviceOtaBean
import com.belderix.mxapp.device.bean.DeviceOtaV3Bean
import com.belderix.mxapp.device.bean.DevicePanelInfo
import com.belderix.mxapp.device.bean.DeviceProduct
import com.belderix.mxapp.device.bean.DevicePropertiesFunctionBean
import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.device.bean.DeviceVersionBean
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.device.bean.HomeRecoveryStateBean
import com.belderix.mxapp.device.bean.OtaUpgradeRemindBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface DeviceAPIService {
    /**
     * 向设备推送属性
     */
    @POST("/app/v3/device/properties/set")
    suspend fun setProperties(@Body param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 智能排序埋点
     */
    @POST("/app/v3/activity")
    suspend fun smartSortTrackEvent(@Body body: RequestBody): BaseResponse<Any>

    /**
     * 获取设备列表
     */
    @GET("/app/v4/device/list")
    suspend fun findDevices(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseResponse<BaseListWrapperData<DeviceBean>>

    /**
     * 修改设备昵称
     */
    @HTTP(hasBody = true, method = "PUT", path = "/app/v1/device/updateNickname")
    suspend fun setDeviceName(@Body map: Map<String, String>): BaseResponse<Any>


    /**
     * 设置设备添加收藏
     */
    @HTTP(hasBody = true, method = "PUT", path = "/app/v3/device/favorite")
    suspend fun setDeviceFavorite(@Body map: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 用户主动解绑设备
     */
    @POST("/app/v3/device/unbind")
    suspend fun unBindDevice(@Body map: Map<String, @JvmSuppressWildcards List<String>>): BaseResponse<Any>

    /**
     * 用户主动解绑共享设备
     */
    @POST("/app/v3/device/share/device/cancel")
    suspend fun unBindSharedDevice(@Body map: Map<String, @JvmSuppressWildcards List<String>>): BaseResponse<Any>

    /**
     * 修改房间下设备的关联关系
     */
    @HTTP(hasBody = true, method = "PUT", path = "/app/v4/room/device/update")
    suspend fun updateRoomDevice(@Body param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 修改设备所在房间
     */
    @HTTP(hasBody = true, method = "PUT", path = "/app/v3/device/location")
    suspend fun updateDeviceLocation(@Body param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 获取面板升级信息
     */
    @GET("/app/v1/panel/h5/upgradeInfo")
    suspend fun getPanelInfo(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<DevicePanelInfo>

    /**
     * 获取设备详情
     */
    @GET("/app/v3/device/info")
    suspend fun getDevice(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<DeviceBean>

    /**
     * 获取设备详情
     */
    @GET("/app/v3/device/info")
    suspend fun getDeviceInfo(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<DeviceInfoBean>

    /**
     * 获取最新固件的版本信息
     */
    @GET("/app/v1/ota/newVersion")
    suspend fun getDeviceNewVersion(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<DeviceVersionBean>

    /**
     * 更新OTA版本
     */
    @HTTP(hasBody = true, method = "PUT", path = "/app/v1/device/version/update")
    suspend fun updateOTAVersion(@Body data: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 3.0 查询OTA版本详细信息
     */
    @GET("/app/v3/ota/newVersion")
    suspend fun getOtaUpgradeInfoV3(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<DeviceOtaV3Bean>

    /**
     * 查询OTA版本详细信息
     */
    @GET("/app/v1/ota/newVersion")
    suspend fun getOtaUpgradeInfo(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<DeviceOtaBean>

    /**
     * 查询OTA版本提示
     */
    @GET("/app/v3/ota/remind")
    suspend fun hasOtaUpgrade(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<OtaUpgradeRemindBean>

    /**
     * 查询产品信息
     */
    @GET("/app/v1/product/info")
    suspend fun getDeviceProduct(@Query("product_key") product_id: String
    ): BaseResponse<DeviceProduct>

    /**
     * 蓝牙配网
     */
    @GET("/app/v3/fog/device/bleConfigNetworking")
    suspend fun bleConfigNetworking(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<BleConfigNetWorkBean>

    /**
     * 批量查询设备属性功能
     */
    @GET("/app/v3/device/config/property/batch/get")
    suspend fun findDevicePropertiesFunction(@QueryMap param: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<BaseListWrapperData<DevicePropertiesFunctionBean>>

    /**
     * 向设备推送全局配置属性
     */
    @POST("/app/v3/device/config/property/set")
    suspend fun setDevicePropertiesFunction(@Body data: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 获取设备全量属性
     */
    @GET("/app/v3/device/properties/get")
    suspend fun getAllProperties(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 通过云端网关发送Mesh消息
     */
    @POST("/app/v3/device/gateway/mesh/message")
    suspend fun sendCloudMeshMessage(@Body param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 查询家庭恢复状态
     */
    @GET("/app/v3/home/recovery/status")
    suspend fun getRecoveryStatus(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<HomeRecoveryStateBean>

    /**
     * 开始家庭恢复
     */
    @POST("/app/v3/home/recovery/start")
    suspend fun startHomeRecovery(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 查询恢复中的设备列表
     */
    @GET("/app/v3/home/recovery/device/list")
    suspend fun findRecoveryDeviceList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<BaseListWrapperData<DeviceWriteStateBean>>

    /**
     * 获取恢复设备的规则
     */
    @GET("/app/v3/home/recovery/device/rule")
    suspend fun getRecoveryDeviceRule(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<DeviceRuleBean>

    /**
     * 更新恢复设备的恢复状态
     */
    @POST("/app/v3/home/recovery/device/rule/written")
    suspend fun updateRecoveryDeviceWriteState(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 更新组播已向多连设备写入默认地址
     */
    @POST("/app/v3/device/group/default/address/written")
    suspend fun updateGroupsWrittenState(@Body param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 完成家庭恢复
     */
    @POST("/app/v3/home/recovery/completed")
    suspend fun recoveryCompleted(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * 查询组播设备
     */
    @GET("/app/v3/device/group/list")
    suspend fun findGroups(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<BaseListWrapperData<DeviceBean>>
}
