/*
 * One home-page layout entry: optional id, display name and type tag.
 */
package com.belderix.mxapp.smarthome.bean

data class SmartHomeEditItemBean(val id: Int? = null, val name: String, val type: String)
