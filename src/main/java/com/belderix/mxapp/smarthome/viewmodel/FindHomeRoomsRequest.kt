/*
 * Passes a home id and page size to the repository's area device lookup.
 */
package com.belderix.mxapp.smarthome.viewmodel

suspend fun SmartHomeViewModel.findHomeRoomsRequest(
    homeId: Int,
    pageSize: Int
) = repository.findAreaDevice(mapOf(
    "home_id" to homeId,
    "size" to pageSize
))
