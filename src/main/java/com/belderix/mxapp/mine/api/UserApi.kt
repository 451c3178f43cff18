/*
 * Declares the Retrofit endpoints for the user account, help pages, homes, sharing, notification
 * messages, products and device alarms. Every method is a suspend call whose decoded body comes
 * back inside BaseResponse, and paged lists are wrapped again in BaseListWrapperData. Retrofit
 * generates the implementation, so callers invoke these from coroutines. The interface holds no
 * state of its own.
 */
package com.belderix.mxapp.mine.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.base.bean.CheckAccountExistBean
import com.belderix.mxapp.mine.bean.DeviceAlarmMessageBean
import com.belderix.mxapp.mine.bean.FaqBean
import com.belderix.mxapp.home.bean.HomeResponse
import com.belderix.mxapp.mine.bean.MessageSwitchBean
import com.belderix.mxapp.mine.bean.MessageUnReadBean
import com.belderix.mxapp.mine.bean.MoreServiceBean
import com.belderix.mxapp.mine.bean.NotificationMessageBean
import com.belderix.mxapp.mine.bean.ProduceExperienceBean
import com.belderix.mxapp.mine.bean.ProductBean
import com.belderix.mxapp.mine.bean.ShareMessageBean
import com.belderix.mxapp.mine.bean.UploadImageBean
import com.belderix.mxapp.mine.bean.UserInfoBean

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface UserApi {

    /**
     * Each path starts with "/", so Retrofit resolves it from the host root of the base URL and
     * drops any path segment the base URL carries.
     */
    @GET("/app/v1/user/info")
    suspend fun getUserInfo(): BaseResponse<UserInfoBean>

    /**
     * JvmSuppressWildcards keeps the Java parameter type as Map<String, Object> instead of a
     * wildcard type, which Retrofit's converters would otherwise have to handle.
     */
    @PUT("/app/v1/user/updateInfo")
    suspend fun updateUserInfo(@Body data: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    /**
     * Multipart is required for Part parameters. A MultipartBody.Part already carries its own name
     * and headers, so its Part annotation takes no name.
     */
    @Multipart
    @POST("/app/v1/oss/uploadImage")
    suspend fun uploadImage(@Part data: MultipartBody.Part): BaseResponse<UploadImageBean>

    /**
     * The phone number travels as its own part named "phone", next to the file part.
     */
    @Multipart
    @POST("/app/v1/oss/uploadLog")
    suspend fun uploadLog(@Part data: MultipartBody.Part, @Part("phone") phoneBody: RequestBody): BaseResponse<Any?>

    @DELETE("/app/v1/user/delete")
    suspend fun deleteAccount(): BaseResponse<Any?>

    /**
     * Retrofit throws when a QueryMap value is null, so callers must leave out absent filters
     * rather than pass null.
     */
    @GET("/app/v1/help/faqList")
    suspend fun faqList(@QueryMap param: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<BaseListWrapperData<FaqBean>>

    @GET("/app/v1/help/docInfo")
    suspend fun docInfo(@Query("doc_type") docType: Int): BaseResponse<FaqBean?>

    /**
     * Int is a final type, so Map<String, Int> compiles without wildcards and needs no
     * JvmSuppressWildcards.
     */
    @GET("/app/v3/home/list")
    suspend fun findHomes(@QueryMap param: Map<String, Int>): BaseResponse<HomeResponse?>

    @POST("/app/v3/user/share/bind")
    suspend fun bindShare(@Body map: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any?>

    /**
     * HTTP with method PUT and hasBody set sends the same request that PUT with a Body would.
     */
    @HTTP(method = "PUT", path = "/app/v3/home/current/update", hasBody = true)
    suspend fun setCurrentHome(@Body map: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<Any?>

    @POST("/app/v3/auth/account/check")
    suspend fun checkAccountExist(@Body data: Map<String, @JvmSuppressWildcards Any>): BaseResponse<CheckAccountExistBean>

    @GET("/app/v1/user/logout")
    suspend fun logout(): BaseResponse<Any?>

    @GET("/app/v1/help/upgradeInfo")
    suspend fun checkAppUpgrade(): BaseResponse<AppUpgradeBean?>

    @GET("/app/v3/user/message/count")
    suspend fun getMessageUnReadCount(): BaseResponse<MessageUnReadBean?>

    @GET("/app/v3/user/notify/list")
    suspend fun findMessages(@QueryMap map: Map<String, Int>): BaseResponse<BaseListWrapperData<NotificationMessageBean>>

    @GET("/app/v3/user/more/service/list")
    suspend fun getMoreServiceList(@QueryMap map: Map<String, Int>): BaseResponse<BaseListWrapperData<MoreServiceBean>>

    @GET("/app/v3/user/share/list")
    suspend fun shareMessageList(@QueryMap map: Map<String, Int>): BaseResponse<BaseListWrapperData<ShareMessageBean>>

    @GET("/app/v3/user/product/list")
    suspend fun getProduceList(@QueryMap param: Map<String, Int>): BaseResponse<BaseListWrapperData<ProductBean>>

    @GET("/app/v3/user/exper/list")
    suspend fun getProductExperienceList(@QueryMap map: Map<String, Int>): BaseResponse<BaseListWrapperData<ProduceExperienceBean>>

    @GET("/app/v3/user/message/switch/status")
    suspend fun getMessageSwitchStatus(): BaseResponse<MessageSwitchBean?>

    @POST("/app/v3/user/message/switch/change")
    suspend fun changeMessageSwitch(@Body param: Map<String, Int>): BaseResponse<Any?>

    /**
     * Retrofit's DELETE annotation rejects a Body parameter, so HTTP with hasBody is what lets
     * this delete request carry its JSON map.
     */
    @HTTP(method = "DELETE", path = "/app/v3/user/message/delete", hasBody = true)
    suspend fun deleteMessage(@Body map: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any?>

    @GET("/app/v4/user/device/alarm")
    suspend fun findDeviceAlarmMessages(@QueryMap map: Map<String, Int>): BaseResponse<BaseListWrapperData<DeviceAlarmMessageBean>>
}
