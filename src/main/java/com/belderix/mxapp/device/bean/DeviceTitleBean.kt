/*
 * Pairs a display title string with an integer type code.
 */
package com.belderix.mxapp.device.bean

data class DeviceTitleBean(
    val title: String,
    val type: Int,
)
