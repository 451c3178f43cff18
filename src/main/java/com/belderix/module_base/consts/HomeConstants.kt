/*
 * Holds the key names for passing home, member and location-selection data, plus the two Int codes
 * for ways of joining a home.
 */
package com.belderix.module_base.consts

object HomeConstants {
    const val KEY_HOME_ID = "home.id"
    const val KEY_HOME_BEAN = "home.bean"
    const val KEY_ROOM_IDS = "room.ids"
    const val KEY_FAMILY_COUNT = "family.count"

    const val KEY_SELECT_HOME_OWNER_ROLE = "current.user.role"
    const val KEY_SELECT_MEMBER_ROLE = "member.role"
    const val KEY_MEMBER_NAME = "member.name"
    const val KEY_MEMBER_ID = "member.id"
    const val KEY_MEMBER_AVATAR = "member.avatar"
    const val KEY_MEMBER_ACCOUNT = "member.account"

    // 地址选择相关参数
    const val KEY_COUNTRY = "country"
    const val KEY_PROVINCE = "province"
    const val KEY_CITY = "city"
    const val LOCATION_SELECTED = "location.selected"

    /**
     * Both join types are plain Ints, so callers compare against these exact values.
     */
    const val JOIN_HOME_TYPE_INVITE_CODE = 0 //邀请码
    const val JOIN_HOME_TYPE_QRCODE = 1  //二维码
}
