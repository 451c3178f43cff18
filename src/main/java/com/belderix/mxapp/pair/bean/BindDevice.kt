/*
 * Request body for binding a device to a home, with the snake_case property names serialized
 * directly as JSON keys; optional fields default to null.
 */
package com.belderix.mxapp.pair.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindDevice(
    val home_id: Int,
    val product_key: String,
    val device_name: String,
    val uuid: String? = null,
    val mesh_uuid: String? = null,
    val mesh_address: Int? = null,
    val device_key: String? = null,
    var lat: String? = null,
    var lon: String? = null,
    var replaced_iotid: String? = null
)
