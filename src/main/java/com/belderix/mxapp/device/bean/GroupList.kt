/*
 * Wraps a list of GroupAddressBean records in one immutable value.
 */
package com.belderix.mxapp.device.bean

data class GroupList(val groups: List<GroupAddressBean>)
