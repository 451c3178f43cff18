package com.belderix.module_base.utils

/**
 * 房间背景色：six RRGGBB hex digits without '#'; callers add the alpha prefix.
 */
object RoomWrapperMng {

    private val roomWrappers = listOf(
        "3A7BD5", "FF8204", "29A3FF", "976FFB", "FEC60C", "2EB872", "F25C54", "8D99AE"
    )

    fun getRoomWrappers(): List<String> = roomWrappers

    fun getDefaultRoomWrapper(): String = roomWrappers[0]

    @get:JvmName("defaultRoomWrapperValue")
    val defaultRoomWrapper: String
        get() = getDefaultRoomWrapper()
}
