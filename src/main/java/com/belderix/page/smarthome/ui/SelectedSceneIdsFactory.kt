/*
 * Returns a new, empty mutable list of integer ids on each call.
 */
package com.belderix.page.smarthome.ui

/**
 * 新建可变列表作为“选中的情景模式id”收集容器
 */
private object SelectedSceneIdsFactory : () -> MutableList<Int> {
    override fun invoke(): MutableList<Int> = mutableListOf()
}
