/*
 * Click action that opens the group panel for a device only when its nodes list is non-null and
 * non-empty.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.device.bean.DeviceBean

internal class ItemClickOpenGroup(
    private val itemData: DeviceBean,
    private val smartHomeFragment: SmartHomeFragment
) : () -> Unit {
    override fun invoke() {
        itemData.nodes.let {
            if (it != null && it.isNotEmpty()) {
                smartHomeFragment.toGroupPanel(itemData)
            }
        }
    }
}
