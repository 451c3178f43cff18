/*
 * Callback that opens the group panel for a device, but only when its node list is non-null and
 * non-empty.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.device.bean.DeviceBean

internal class HomeDataEditActivityToGroup(
    private val device: DeviceBean,
    private val that: HomeDataEditActivity
) :
    Function0<Unit> {
    override fun invoke() {
        val nodes = device.nodes
        if (nodes != null && nodes.isNotEmpty()) {
            that.toGroupPanel(device)
        }
    }
}
