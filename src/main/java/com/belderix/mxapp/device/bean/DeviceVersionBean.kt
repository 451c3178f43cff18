package com.belderix.mxapp.device.bean

import com.squareup.moshi.Json

//监测设备新的版本信息data class
data class DeviceVersionBean(
    @Json(name = "oss_url") val otaUrl: String,
    @Json(name = "upgrade_type") val upgradeType: Int,
    val version: String,
    @Json(name = "current_version") val currentVersion: String,
    val algorithms: Int,
    val hash: String
)
