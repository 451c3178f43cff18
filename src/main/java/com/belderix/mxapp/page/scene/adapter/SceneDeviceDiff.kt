/*
 * Item identity check that DeviceV2Adapter passes to its paging base; it always answers false, so
 * no two items ever count as the same item.
 */
package com.belderix.mxapp.page.scene.adapter

import com.belderix.mxapp.lib.common.bean.SceneDeviceBean

internal object SceneDeviceDiff : (SceneDeviceBean, SceneDeviceBean) -> Boolean {
    // 两个对象是否是相同的Item
    override fun invoke(old: SceneDeviceBean, new: SceneDeviceBean) = false
}
