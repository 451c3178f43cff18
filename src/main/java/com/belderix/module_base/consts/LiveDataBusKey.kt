/*
 * Holds string channel keys for a LiveData event bus; a sender and a receiver must use the same
 * constant to meet, and all ten values differ from one another.
 */
package com.belderix.module_base.consts

object LiveDataBusKey {
    const val KEY_HOME_SWITCH = "home.switch"

    const val KEY_HOME_REFRESH = "home.refresh"
    const val KEY_HOME_NAME_REFRESH = "home.name.refresh"

    const val KEY_DEVICE_CLOUD_DATA = "device.cloud.data"
    const val KEY_DEVICE_MESH_DATA = "device.mesh.data"
    const val KEY_DEVICE_SHARE_PUSH ="device.share.push"

    const val KEY_SCENE_REFRESH = "scene.refresh"
    const val KEY_DEVICE_WARN_INFO = "device.warn.info"

    //分享进度刷新
    const val KEY_SHARE_PROGRESS_REFRESH = "share.progress"
    //蓝牙权限状态通知
    const val BLE_PERMISSIONS_STATE = "ble_permissions_state"

}
