package com.belderix.mxapp.feedback.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.feedback.bean.CountBean
import com.belderix.mxapp.feedback.bean.FeedbackHistoryBean
import com.belderix.mxapp.feedback.bean.FeedbackMsgBean

/**
 * FeedbackRepository
 */
class FeedbackRepository : BaseRepository<FeedbackApiService>(FeedbackApiService::class.java) {
    /**
     * feedbackList
     * describe：获取反馈历史列表
     */
    suspend fun feedbackList(params: Map<String, Any>): NetStateResponse<BaseListWrapperData<FeedbackHistoryBean>> {
        // The map is passed through unchanged; Retrofit's @QueryMap turns each entry into a query
        // parameter, using each value's string form.
        return stateApiCall { apiService.feedbackList(params) }
    }

    /**
     * submit
     * describe：反馈
     */
    suspend fun submit(data: Map<String, Any>): NetStateResponse<Any> {
        // The map becomes the request body, so its keys are the field names the server receives.
        return stateApiCall { apiService.submit(data) }
    }

    /**
     * msgList
     * describe：  聊天记录
     */
    suspend fun msgList(params: Map<String, Any>): NetStateResponse<BaseListWrapperData<FeedbackMsgBean>> {
        // Paging and filter keys go in as query parameters, as with feedbackList.
        return stateApiCall { apiService.msgList(params) }
    }

    /**
     * sendMsg
     * describe： 发送聊天
     */
    suspend fun sendMsg(map: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.sendMsg(map) }
    }

    /**
     * unread
     * describe：查询是否有未读消息
     */
    suspend fun unread(): NetStateResponse<CountBean> {
        return stateApiCall { apiService.unread() }
    }
}
