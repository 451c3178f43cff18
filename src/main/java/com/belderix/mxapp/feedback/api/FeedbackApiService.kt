package com.belderix.mxapp.feedback.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.feedback.bean.CountBean
import com.belderix.mxapp.feedback.bean.FeedbackHistoryBean
import com.belderix.mxapp.feedback.bean.FeedbackMsgBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * FeedbackApiService
 */
@JvmSuppressWildcards
interface FeedbackApiService {

    //反馈历史列表
    @GET("/app/v1/feedback/list")
    suspend fun feedbackList(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<FeedbackHistoryBean>>

    //反馈
    @POST("/app/v1/feedback/submit")
    suspend fun submit(@Body params: Map<String, Any>): BaseResponse<Any>

    //聊天记录
    @GET("/app/v1/feedback/msgList")
    suspend fun msgList(@QueryMap params: Map<String, Any>): BaseResponse<BaseListWrapperData<FeedbackMsgBean>>

    //发送聊天
    @POST("/app/v1/feedback/sendMsg")
    suspend fun sendMsg(@Body params: Map<String, Any>): BaseResponse<Any>

    //查询是否有未读消息
    @GET("/app/v1/feedback/unread")
    suspend fun unread(): BaseResponse<CountBean>

}
