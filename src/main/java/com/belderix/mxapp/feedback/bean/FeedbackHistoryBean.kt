package com.belderix.mxapp.feedback.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * FeedbackHistoryBean
 * describe：反馈历史列表
 */
@Parcelize
data class FeedbackHistoryBean(
    val feedback_id: Int,             //id
    val content: String,             //反馈内容
    val type: Int,             //问题类型
    val status: Int,             //状态
    val platform: Int,             //平台
    val version: String,             //app版本号
    val product_name: String,             //产品名称
    val unread_count: Int,             //用户未读消息数
    val feedback_time: Long,             //更新时间
    val images: List<String>?             //问题截图

) : Parcelable
