/*
 * Holds an integer address, a master flag and an integer service value.
 */
package com.belderix.mxapp.device.bean

data class GroupAddressBean(val address: Int, val is_master: Boolean, val service: Int)
