/*
 * Each call builds a new MutableStateFlow for a nullable map of string keys to device lists,
 * holding null at first.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.mxapp.device.bean.DeviceBean
import kotlinx.coroutines.flow.MutableStateFlow

private object AreaDataFlowInitializer : () -> MutableStateFlow<Map<String, List<DeviceBean>>?> {

    override fun invoke(): MutableStateFlow<Map<String, List<DeviceBean>>?> {
        return MutableStateFlow(null)
    }

}
