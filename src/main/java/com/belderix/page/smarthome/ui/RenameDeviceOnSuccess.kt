/*
 * A callback run after a device rename succeeds; its argument is never read.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.device.bean.DeviceBean

/**
 * 重命名成功订阅动作
 * - 设置刷新标志
 * - 更新内存对象昵称
 * - 刷新对应位置适配器项
 */
private class RenameDeviceOnSuccess(
    private val activity: HomeDataEditActivity,
    private val device: DeviceBean,
    private val inputText: String,
    private val updateIndex: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        activity.isRefreshHomeData = true
        device.nickName = inputText
        // Only the row at updateIndex is redrawn, so the index must match the device's position in
        // the adapter.
        activity.adapter.notifyItemChanged(updateIndex)
    }
}
