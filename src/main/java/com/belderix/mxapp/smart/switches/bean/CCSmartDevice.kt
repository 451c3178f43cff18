/*
 * One device record: iotid and room_id are required, and all other fields are nullable.
 */
package com.belderix.mxapp.smart.switches.bean

data class CCSmartDevice(
    val iotid: String,
    val room_name: String?,
    val room_id: Int,
    val product_name: String?,
    val product_image: String?,
    val nick_name: String?
)
