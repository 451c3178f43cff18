/*
 * Declares a view that exposes its action state as a read-write value.
 */
package com.belderix.mxapp.page.scene.widget

interface IDeviceActionView {

    var currentState: Any
}
