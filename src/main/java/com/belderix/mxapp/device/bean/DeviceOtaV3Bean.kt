/*
 * Update details carrying a signature and its method; module, task_id and need_app_confirm may be
 * null, and upgrade_type is text.
 */
package com.belderix.mxapp.device.bean

data class DeviceOtaV3Bean(
    val oss_url: String,
    val upgrade_type: String,
    val version: String,
    val current_version: String,
    val algorithms: Int,
    val remark: String,
    val sign: String,
    val sign_method: String,
    val module: String?,
    val task_id: Int?,
    val description: String,
    val need_app_confirm: Boolean?,
    val ota_type: Int
)
