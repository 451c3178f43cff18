/*
 * Over-the-air update details; only remark and current_version are nullable.
 */
package com.belderix.mxapp.device.bean

data class DeviceOtaBean(
    val algorithms: Int,
    val hash: String,
    val oss_url: String,
    val upgrade_type: Int,
    val version: String,
    val remark: String?,
    val current_version: String?
)
