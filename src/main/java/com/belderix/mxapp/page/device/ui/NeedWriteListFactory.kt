package com.belderix.mxapp.page.device.ui

import com.belderix.mxapp.device.bean.DeviceWriteStateBean

import java.util.ArrayList

// Initializer for the activity's lazily created list of devices to write.
internal object NeedWriteListFactory : () -> ArrayList<DeviceWriteStateBean> {
    /**
     * Starts empty; every call returns a new list.
     */
    override fun invoke(): ArrayList<DeviceWriteStateBean> = ArrayList()
}
