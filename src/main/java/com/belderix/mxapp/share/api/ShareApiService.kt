/*
 * Declares Retrofit suspend endpoints for home sharing and device sharing. Home sharing covers
 * sharing by account or invite code, generating codes, cancelling, and listing in-progress shares.
 * Device sharing covers sharing, per-user cancel, unbinding, and listing users and devices. Every
 * call returns a BaseResponse, and the list calls wrap their beans in BaseListWrapperData. Bodies
 * and query maps are plain maps, so callers choose the key names, and Map<String, Int> limits some
 * calls to integer values. shareInProgress fixes page_size at 199 in its path, and Retrofit
 * appends home_id as a further query parameter.
 */
package com.belderix.mxapp.share.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.share.bean.GenerateShareCodeBean
import com.belderix.mxapp.share.bean.ShareDeviceListBean
import com.belderix.mxapp.share.bean.ShareInProgressBean
import com.belderix.mxapp.share.bean.ShareUserListBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Without this, Kotlin's Map<String, Any> reaches Java as a wildcard type, which Retrofit rejects
 * when it reads the parameter types.
 */
@JvmSuppressWildcards
interface ShareApiService {

    /**
     * 设置当前家庭
     */
    @HTTP(method = "PUT",
        path = "/app/v3/home/current/update",
        hasBody = true)
    /**
     * The generic HTTP annotation with hasBody set lets this PUT send the map as its body.
     */
    suspend fun setCurrentHome(@Body params: Map<String,Int>): BaseResponse<Any>

    /**
     * 通过账户添加到家庭共享
     */
    @POST("/app/v3/home/share/account")
    suspend fun shareFamilyByAccount(@Body params: Map<String, Any>): BaseResponse<Any>

    /**
     * 通过邀请码，用户签收成为家庭共享成员
     */
    @POST("/app/v3/home/share/code/bind")
    suspend fun bindShareFamilyByCode(@Body params: Map<String, Any>): BaseResponse<Map<String,Int?>?>

    /**
     * 生成邀请码
     */
    @POST("/app/v3/home/share/code")
    suspend fun generateShareFamilyCode(@Body params: Map<String, Any>): BaseResponse<GenerateShareCodeBean?>

    /**
     * 取消家庭共享
     */
    @POST("/app/v3/home/share/cancel")
    suspend fun shareCancel(@Body params: Map<String, Int>): BaseResponse<Any>

    /**
     * 共享设备
     */
    @POST("/app/v3/device/share")
    suspend fun shareDevice(@Body params: Map<String, Any>): BaseResponse<Any>

    /**
     * 获取设备分享给用户列表
     */
    @GET("/app/v3/device/share/user/list")
    suspend fun shareUserList(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<ShareUserListBean>>

    /**
     * 获取家庭中进行中的共享
     */
    @GET("/app/v3/home/share/inprogress?page_size=199")
    suspend fun shareInProgress(@Query("home_id") homeId: Int): BaseResponse<BaseListWrapperData<ShareInProgressBean>>

    /**
     * 取消设备分享、单用户
     */
    @POST("/app/v3/device/share/user/cancel")
    suspend fun cancelDeviceShare(@Body params: Map<String, Any>): BaseResponse<Any>

    /**
     * 解绑设备
     */
    @POST("/app/v3/device/share/device/cancel")
    suspend fun unbindShareDevice(@Body params: Map<String, Any>): BaseResponse<Any>

    /**
     * 获取设备分享列表
     */
    @GET("/app/v3/device/share/list")
    suspend fun shareDeviceList(@QueryMap params: Map<String, Int>): BaseResponse<BaseListWrapperData<ShareDeviceListBean>>

}
