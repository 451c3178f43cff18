package com.belderix.mxapp.page.scene.widget

/**
 * View holding one untyped state value that can be read and set.
 */
interface IDeviceActionView {

    val currentState: Any?

    fun setCurrentState(value: Any?)
}
