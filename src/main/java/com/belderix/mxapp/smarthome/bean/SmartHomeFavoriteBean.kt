/*
 * Often-use response pairing the favorite scene section with the favorite device section.
 */
package com.belderix.mxapp.smarthome.bean

data class SmartHomeFavoriteBean(val scene: FavoriteSceneBean, val device: FavoriteDeviceBean)
