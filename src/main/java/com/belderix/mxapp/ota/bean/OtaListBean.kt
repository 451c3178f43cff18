/*
 * One OTA list entry: a device's keys, current and target versions, name and image.
 */
package com.belderix.mxapp.ota.bean

data class OtaListBean(
    val product_key: String,
    val iotid: String,
    val current_version: String,
    val target_version: String,
    val name: String,
    val image: String
)
