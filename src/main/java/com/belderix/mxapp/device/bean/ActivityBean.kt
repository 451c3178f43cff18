/*
 * Holds an iotid string paired with a mutable integer total.
 */
package com.belderix.mxapp.device.bean

data class ActivityBean(
    val iotid: String,
    var total: Int
)
