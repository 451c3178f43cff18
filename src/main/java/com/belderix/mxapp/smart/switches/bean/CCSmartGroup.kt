/*
 * One group record: group_id and name are required, and the room name and image are nullable.
 */
package com.belderix.mxapp.smart.switches.bean

data class CCSmartGroup(
    val group_id: Int,
    val room_name: String?,
    val category_group_image: String?,
    val name: String
)
