/*
 * Carries a single connected flag as an immutable data value.
 */
package com.belderix.mxapp.device.bean

data class BleConfigNetWorkBean(
    val connected: Boolean
)
