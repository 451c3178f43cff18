/*
 * Parcelable room record that pairs a room's name and id with its scene devices, plus a mutable
 * checked flag that starts false.
 */
package com.belderix.mxapp.page.scene.adapter

import android.os.Parcelable
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomBeanWrapper(
    val room_name: String,
    val room_id: Int,
    val devices: List<SceneDeviceBean>,
    var isChecked: Boolean = false
) : Parcelable
