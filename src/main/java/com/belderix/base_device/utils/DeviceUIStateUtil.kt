/*
 * Derives a switch state integer for a device that has exactly one property. When the device has a
 * uuid and the mesh is connected, it reads identifier.value from the mesh property map; otherwise
 * it uses the device's own property value, but only while the device is online. Any missing piece
 * yields 2.
 */
package com.belderix.base_device.utils

import com.belderix.module_base.utils.DeviceDataCenter
import com.belderix.mxapp.device.bean.DeviceBean
import qk.sdk.mesh.meshsdk.MeshHelper

object DeviceUIStateUtil {
    fun parseSwitchState(device: DeviceBean): Int {
        // In the mesh branch, zero or several properties, no map entry for this uuid, or no value
        // field all give 2.
        if (device.uuid.isNotEmpty() && MeshHelper.isConnected()) {//connected mesh
            val propertys = device.propertys
            if (propertys != null && propertys.size == 1) {
                val jsonMesh = DeviceDataCenter.getMeshPropertiesMap()[device.uuid]
                if (jsonMesh != null) {
                    val identifier = device.propertys!![0].identifier
                    return if (jsonMesh.has(identifier) && jsonMesh.getJSONObject(identifier)
                            .has("value")
                    ) {
                        jsonMesh.getJSONObject(identifier).getInt("value")
                    } else {
                        2
                    }
                }
            }
            return 2
        } else {
            if (device.online) {
                val propertys = device.propertys
                if (propertys != null && propertys.size == 1) {
                    val value = device.propertys!![0].value
                    if (value != null) {
                        // A value that arrives as Double is truncated, so 1.0 becomes 1; any other
                        // type gives 2.
                        return if (value is Int) {
                            value
                        } else if (value is Double) {
                            value.toInt()
                        } else {
                            2
                        }
                    }
                }
            }
            return 2
        }
    }
}
