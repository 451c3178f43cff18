/*
 * One room's devices, with its area type, room id, name and total count.
 */
package com.belderix.mxapp.smarthome.bean

import com.belderix.mxapp.device.bean.DeviceBean

data class SmartHomeRoomBean(
    val area_type: String,
    val room_id: Int,
    val room_name: String,
    val total: Int,
    val devices: List<DeviceBean>
)
