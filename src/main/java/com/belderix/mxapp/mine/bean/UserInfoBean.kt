package com.belderix.mxapp.mine.bean

/**
 * The signed-in user as /app/v1/user/info returns it; property names match the server's keys.
 */
data class UserInfoBean(
    val user_id: Int,
    val username: String,
    val nickname: String,
    val avatar: String?,
    val phone: String,
    val email: String,
    val country: String,
    val theme_mode: Int,
    val whole_home_switch: Int,
)
