/*
 * Holds one user a device is shared with, and the share time as an Int.
 */
package com.belderix.mxapp.share.bean

data class ShareUserListBean(
    val user_id: Int,
    val username: String,
    val share_time: Int
)
