/*
 * Moshi-adapted record of a paired device; favorite defaults to true, and nick_name, room_id and
 * deviceUUID default to null.
 */
package com.belderix.mxapp.pair.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PairSuccessDevice(
    val icon: String,
    var productName: String,
    val iotid: String,
    var nick_name: String? = null,
    var favorite: Boolean = true,
    var room_id: Int? = null,
    var deviceUUID: String? = null,
)
