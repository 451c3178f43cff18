package com.belderix.mxapp.mine.bean

/**
 * A notification of the message centre; ctime in seconds, url optional.
 */
data class NotificationMessageBean(
    val id: Int,
    val title: String,
    val message: String,
    val url: String?,
    val ctime: Long,
)
