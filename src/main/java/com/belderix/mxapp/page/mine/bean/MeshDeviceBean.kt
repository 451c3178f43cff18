/*
 * Holds a mesh device's uuid, mac and mesh address as strings.
 */
package com.belderix.mxapp.page.mine.bean

data class MeshDeviceBean(val uuid: String,val mac: String,val meshAddress: String)
