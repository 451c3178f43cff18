/*
 * Sends ordering data for the home in HomeManager.CURRENT_HOME_ID, read anew on each call, to the
 * repository.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.mxapp.base.utils.HomeManager

suspend fun SmartHomeViewModel.updateHomeEditDataSortRequest(
    favoriteDragPosition: List<String>?,
    roomIds: List<Int>?
) = repository.updateHomeEditDataSort(
    mutableMapOf<String, Any>(
        "home_id" to HomeManager.CURRENT_HOME_ID,
    ).apply {
        // Either list may be null, and its key is then left out rather than sent empty.
        favoriteDragPosition?.let {
            put("often_use", it)
        }
        roomIds?.let {
            put("area",it)
        }
    }
)
