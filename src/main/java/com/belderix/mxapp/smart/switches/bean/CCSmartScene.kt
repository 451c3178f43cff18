/*
 * One scene record: only scene_id is required, and the name and icon fields are nullable.
 */
package com.belderix.mxapp.smart.switches.bean

data class CCSmartScene(
    val scene_id: Int,
    val name: String?,
    val icon_image: String?,
    val icon_color: String?
)
