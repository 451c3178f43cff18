/*
 * Lists the kinds of smart-home edit content, each paired with a fixed string code.
 */
package com.belderix.page.smarthome.consts

enum class SmartHomeEditContentType(val code: String) {
    FAVORITE_DEVICE("device"),
    FAVORITE_SCENE("scene"),
    ROOM("room"),
    SHARED("share")
}
