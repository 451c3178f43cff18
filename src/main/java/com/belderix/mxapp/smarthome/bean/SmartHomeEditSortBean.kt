/*
 * Home-page layout split into often-use, area and hidden entry lists.
 */
package com.belderix.mxapp.smarthome.bean

data class SmartHomeEditSortBean(
    val often_use: List<SmartHomeEditItemBean>,
    val area: List<SmartHomeEditItemBean>,
    val not_display: List<SmartHomeEditItemBean>
)
