/*
 * Names the keys of the three message switch settings, each as a string.
 */
package com.belderix.mxapp.page.mine.consts

enum class MessageSwitchType(val value: String) {

    // 分享消息开关
    TYPE_SHARE("share_message_switch"),

    // 设备消息开关
    TYPE_DEVICE("device_message_switch"),

    // 通知消息开关
    TYPE_NOTIFY("notify_message_switch")
}
