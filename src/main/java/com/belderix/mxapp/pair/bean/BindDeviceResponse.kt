/*
 * Binding reply that maps the JSON key iotid onto iotId.
 */
package com.belderix.mxapp.pair.bean

import com.squareup.moshi.Json

data class BindDeviceResponse(
    @Json(name = "iotid")
    val iotId: String
)
