/*
 * Names the home-related data sets that a refresh request can target.
 */
package com.belderix.module_base.consts

enum class HomeRefresh {
    SMART_HOME,
    HOME,
    ROOM_LIST,
    SCENE,
    DEVICE,
    SHARED_DEVICE,
}
