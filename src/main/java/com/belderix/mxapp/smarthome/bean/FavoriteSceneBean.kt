/*
 * Favorite-scene section: its layout position, scene list and total count.
 */
package com.belderix.mxapp.smarthome.bean

import com.belderix.mxapp.lib.common.bean.SceneBeanV2

data class FavoriteSceneBean(val position: Int, val list: List<SceneBeanV2>, val total: Int)
