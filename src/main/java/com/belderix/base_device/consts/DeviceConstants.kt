/*
 * String key constants for device, mesh state, category, room, group, uuid and web view path
 * values, so every caller spells each key the same way.
 */
package com.belderix.base_device.consts

object DeviceConstants {
    const val KEY_IOT_ID = "iotid"
    const val KEY_DEVICE_BEAN = "device.bean"
    const val KEY_MESH_STATE = "device.mesh.state"

    const val KEY_CATEGORY_NAME = "category_name"
    const val KEY_CATEGORY_ID = "category_id"
    const val KEY_ROOM_ID = "room_id"
    const val KEY_GROUP_ID = "group_id"
    const val KEY_ROOM_NAME = "room_name"
    const val KEY_UUID = "uuid"

    const val KEY_WEB_VIEW_PATH = "web_view_path"
}
