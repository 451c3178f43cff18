/*
 * Returns a new, empty mutable list of string ids on each call.
 */
package com.belderix.page.smarthome.ui

/**
 * 新建可变列表作为“未分享设备”的选中结果容器
 */
private object SelectedNotShareIotIdsFactory : () -> MutableList<String> {
    override fun invoke(): MutableList<String> = mutableListOf()
}
