/*
 * Returns a click action that opens the group panel only for a device with at least one node. The
 * cast runs only when the action is invoked, and it throws there if bean is not a DeviceBean.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.mxapp.device.bean.DeviceBean

private fun RoomInfoFragment.itemClickGroupCheck(bean: Any): () -> Unit = {
    val deviceBean = bean as DeviceBean
    if (!deviceBean.nodes.isNullOrEmpty()) {
        toGroupPanel(deviceBean)
    }
}
