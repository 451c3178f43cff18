package com.belderix.mxapp.feedback.bean

/**
 * FeedbackMsgBean
 * describe：反馈列表聊天消息
 */
data class FeedbackMsgBean(
    val feedback_msg_id: Int,             //消息id
    val user_type: Int,             //用户类别
    val content: String,             //内容
    val app_is_read: Int,             //app是否读取
    val web_is_read: Int,             //web是否读取
    val msg_time: Long,             //消息时间
)
