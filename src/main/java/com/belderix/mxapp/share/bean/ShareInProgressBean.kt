/*
 * Holds one in-progress home share: its id and the shared username.
 */
package com.belderix.mxapp.share.bean

data class ShareInProgressBean(
    val id: Int,
    val share_username: String
)
