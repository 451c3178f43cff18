/*
 * Holds only the room_id returned for a created room.
 */
package com.belderix.mxapp.lib.common.bean

data class RoomCreateBean(val room_id: Int)
