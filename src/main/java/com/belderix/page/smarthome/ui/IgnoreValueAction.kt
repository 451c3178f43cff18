/*
 * A shared callback that accepts any value and does nothing.
 */
package com.belderix.page.smarthome.ui

/**
 * 忽略收到的值的动作
 */
private object IgnoreValueAction : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // no-op
    }
}
