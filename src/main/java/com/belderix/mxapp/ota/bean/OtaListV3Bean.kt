/*
 * Same fields as OtaListBean, plus cloud platform, OTA type and a task id that may be null.
 */
package com.belderix.mxapp.ota.bean

data class OtaListV3Bean(
    val product_key: String,
    val iotid: String,
    val current_version: String,
    val target_version: String,
    val name: String,
    val image: String,
    val cloud_platform:Int,
    val task_id:Int?,
    val ota_type:Int
)
