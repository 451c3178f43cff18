/*
 * Room record in which every field except room_id and name has a default.
 */
package com.belderix.mxapp.lib.common.bean

data class RoomBean(val room_id: Int, val name: String, val device_count: Int = 0, val bg_color: String? = null,
					val is_default: Boolean = false, val light_group_address: Int = 0 ,val switch_group_address: Int = 0)
