package com.belderix.mxapp.mine.bean

/**
 * Message switches of the user, 1 on and 0 off.
 */
data class MessageSwitchBean(
    val device_message_switch: Int,
    val share_message_switch: Int,
    val notify_message_switch: Int,
)
