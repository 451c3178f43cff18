/*
 * Holds one smart-home device's status, where only type must be given and only switch can change
 * after construction.
 */
package com.belderix.mxapp.smarthome.bean

/**
 * As a data class, its equality, hashCode and copy cover all eleven properties, including the
 * mutable switch.
 */
data class SmartHomeStatusBean(

    val alter_name: String? = null,
    val image: String? = null,
    val iotid: String? = null,
    val room_name: String? = null,
    val type: Int,
    val online: Boolean? = null,
    val room_id: Int? = null,
    var switch: Int? = null,
    val count: Int? = null,
    val alarm_id: Int? = null,
    val device_name: String? = null
)
