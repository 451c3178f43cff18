/*
 * Holds one device alarm entry, as returned by the alarm list endpoint.
 */
package com.belderix.mxapp.mine.bean

data class DeviceAlarmMessageBean(
    val id: String,
    val iotid: String,
    val name: String,
    val product_name : String,
    val product_image: String,
    val title: String,
    val content: String,
    val ctime: Long,
)
