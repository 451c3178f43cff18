/*
 * Lists ten fixed kinds of device action, one of them named UNKNOWN.
 */
package com.belderix.mxapp.scene.bean

enum class DeviceActionType {
    SWITCH,

    BRIGHTNESS,

    COLOR,

    COLOR_TEMPERATURE,

    ENUM,

    TARGET_TEMPERATURE,

    UNKNOWN,

    CURRENT_HUMIDITY,

    CURRENT_TEMPERATURE,

    STRUCT
}
