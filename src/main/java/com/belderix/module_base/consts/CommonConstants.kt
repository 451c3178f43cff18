/*
 * Holds shared string keys, night-mode values, build-type names and router paths used across
 * modules. The night-mode values go with KEY_NIGHT_MODE, and the router strings are
 * slash-separated page paths.
 */
package com.belderix.module_base.consts

object CommonConstants {
    const val KEY_UUID = "uuid"
    const val KEY_IOT_ID = "iotId"

    const val KEY_IS_OPEN_WHOLE_HOUSE_MODE = "whole.house.mode.open"
    const val KEY_OTHER_LOGIN = "other.login"
    const val KEY_NIGHT_MODE = "night.mode"
    /**
     * Values stored under KEY_NIGHT_MODE: -1 follows the system setting, while 1 and 2 pick the
     * light or night mode.
     */
    const val NIGHT_MODE_CHANGE_WITH_SYSTEM = -1
    const val NIGHT_MODE_LIGHT = 1
    const val NIGHT_MODE_NIGHT = 2

    const val KEY_FROM_H5 = "from_h5"

    const val BUILD_TYPE_RELEASE = "release"
    const val BUILD_TYPE_DEBUG = "debug"
    const val BUILD_TYPE_DEV_DEBUG = "debugDev"
    const val BUILD_TYPE_PREV_DEBUG = "debugPrev"
    const val BUILD_TYPE_TEST_DEBUG = "debugTest"
    const val BUILD_TYPE_DEMO_DEBUG = "debugDemo"
    const val BUILD_TYPE_RUN_DEBUG = "runDebug"

    const val LOGIN_GUIDE_ACTIVITY = "/page_start/LoginGuideActivity"

    const val ROUTER_CENTER_CONTROL_DEVICE = "/page/centerControl/selectDevice"
    const val ROUTER_CENTER_CONTROL_GROUP = "/page/centerControl/selectGroup"
    const val ROUTER_CENTER_CONTROL_SCENE = "/page/centerControl/selectScene"

}
