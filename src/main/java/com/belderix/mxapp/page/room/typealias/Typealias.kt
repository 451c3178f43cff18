/*
 * Function types for callbacks that report a renamed device or room.
 */
package com.belderix.mxapp.page.room.`typealias`

typealias deviceRenameListener = (deviceId: String) -> Unit
typealias roomRenameListener = (roomId: String?, roomName: String?) -> Unit
