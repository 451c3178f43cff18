package com.belderix.mxapp.mine.bean

/**
 * A share message: type 1 a home invitation, 2 a shared device; status 0 while unanswered; ctime
 * in seconds.
 */
data class ShareMessageBean(
    val id: Int,
    val type: Int,
    val status: Int,
    val obj_name: String,
    val obj_image_url: String,
    val description: String,
    val ctime: Long,
)
