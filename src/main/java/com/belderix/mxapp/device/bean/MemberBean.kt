/*
 * Holds a member's account fields, integer role and a nullable list of room ids.
 */
package com.belderix.mxapp.device.bean

data class MemberBean(
    val account: String,
    val area: String,
    val avatar_url: String,
    val member_id: Int,
    val name: String,
    val role: Int,
    val room_ids: List<Int>?
)
