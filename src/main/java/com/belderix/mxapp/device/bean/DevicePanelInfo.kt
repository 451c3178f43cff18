/*
 * Panel url and version; only desc is mutable, defaulting to null.
 */
package com.belderix.mxapp.device.bean

data class DevicePanelInfo(
    val url: String,
    val version: String,
    var desc: String? = null
)
