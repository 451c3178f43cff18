/*
 * Holds string keys and integer type codes for the room pages; each key must match exactly
 * wherever it is written and read.
 */
package com.belderix.mxapp.page.room.consts

object RoomConstants {

    const val KEY_ROOM_LIST = "room.list"
    const val KEY_ORDER_ROOM = "order.room"

    const val KEY_IS_DEFAULT_ROOM = "is_default_room"
    const val KEY_DEFAULT_ROOM_INFO = "default.room.info"

    const val KEY_ROOM_WRAPPER = "room.wrapper"
    const val KEY_ROOM_WRAPPER_LIVEDATA_EVENT = "event.room.wrapper"
    const val KEY_REFRESH_WRAPPER = "refresh.wrapper"

    const val KEY_ROOM_PERMISSION_TYPE = "room.permission.type"
    const val KEY_ROOM_PERMISSION_TITLE = "room.permission.title"
    const val KEY_ROOM_CREATE = "room.created"

    /**
     * The four TYPE_ values run from 0 to 3 and are all distinct, so code that branches on one can
     * tell them apart.
     */
    const val TYPE_QRCODE_INVITE = 0
    const val TYPE_CODE_INVITE = 1
    const val TYPE_ACCOUNT_INVITE = 2

    const val TYPE_MEMBER_SET_PERMISSION = 3
}
