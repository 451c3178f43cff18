package com.belderix.mxapp.mine.bean

/**
 * Unread message counts per message kind.
 */
data class MessageUnReadBean(
    val device_message_count: Int,
    val notify_message_count: Int,
    val share_message_count: Int,
)
