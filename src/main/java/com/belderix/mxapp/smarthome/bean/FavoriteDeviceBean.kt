/*
 * Favorite-device section: its layout position, device list and total count.
 */
package com.belderix.mxapp.smarthome.bean

import com.belderix.mxapp.device.bean.DeviceBean

data class FavoriteDeviceBean(val position: Int, val list: List<DeviceBean>, val total: Int)
