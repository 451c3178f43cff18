/*
 * Favorite-device edit data: a device list plus an optional room list, null by default.
 */
package com.belderix.mxapp.smarthome.bean

import com.belderix.mxapp.device.bean.DeviceBean

data class SmartHomeEditFavoriteDevice(val device: List<DeviceBean>, val room: List<SmartHomeRoomBean>? = null)
