/*
 * Builds the map body for setting home properties and passes it to the repository; type, object
 * type and items are always present.
 */
package com.belderix.mxapp.smarthome.viewmodel

suspend fun SmartHomeViewModel.setSmartHomePropertiesRequest(
    elementType: String,
    controlType: Int,
    cloudParams: Map<String, Any>,
    homeId: Int?,
    roomId: Int?,
    iotId: String?
) = repository.setHomeProperties(
    mutableMapOf<String, Any>(
        "type" to elementType,
        "obj_type" to controlType,
        "items" to cloudParams
    ).apply {
        // Each id is added only when non-null, so a null leaves its key out of the body.
        homeId?.let {
            put("home_id", it)
        }
        roomId?.let {
            put("room_id", it)
        }
        iotId?.let {
            put("iotid", it)
        }
    }
)
