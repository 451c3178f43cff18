/*
 * Holds one device from the share list; master_username and share_type may be null.
 */
package com.belderix.mxapp.share.bean

data class ShareDeviceListBean(
    val image_url: String,
    val iotid: String,
    val name: String,
    val master_username: String?,
    val share_type: Int?
)
