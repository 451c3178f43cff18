package com.belderix.mxapp.page.device.ui

import com.belderix.mxapp.page.device.adapter.DeviceRecoveryAdapter

// Initializer for the activity's lazily created adapter.
internal object DeviceRecoveryAdapterFactory : () -> DeviceRecoveryAdapter {
    /**
     * Returns a new adapter on every call; nothing is shared.
     */
    override fun invoke(): DeviceRecoveryAdapter = DeviceRecoveryAdapter()
}
