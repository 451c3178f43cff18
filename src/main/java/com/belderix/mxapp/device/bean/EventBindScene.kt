/*
 * Links an identifier and value pair to a scene_id and a vid.
 */
package com.belderix.mxapp.device.bean

data class EventBindScene(
    val identifier: String,
    val value: Int,
    val vid: Int,
    val scene_id: Int
)
