/*
 * Lists smart-home state kinds with integer codes, where only LOCAL_BLE takes a negative value.
 */
package com.belderix.page.smarthome.consts

enum class SmartHomeStateType(val code: Int) {
    LOCAL_BLE(-1),
    ALARM(0),
    GETAWAY(1),
    LIGHT(2),
    OTA(3)
}
