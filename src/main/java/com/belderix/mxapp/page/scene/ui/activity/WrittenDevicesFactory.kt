/*
 * Each call supplies a new, empty mutable list of device write states.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.device.bean.DeviceWriteStateBean

internal val writtenDevicesFactory: () -> MutableList<DeviceWriteStateBean> = {
    ArrayList()
}
