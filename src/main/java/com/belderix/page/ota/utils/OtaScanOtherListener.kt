/*
 * Catches scan results of the OTHER type during an upgrade scan and starts the connection when one
 * matches the node's address.
 */
package com.belderix.page.ota.utils

import com.belderix.lib_log.MXLog
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

class OtaScanOtherListener(private val otaMeshManager: OtaMeshManager, type: ScanListenerType) : AbsScanListener(type) {

    /**
     * Accepts every record, so no scan result is filtered out before onResult; no business data is
     * parsed.
     */
    override fun shouldResult(scanRecordBytes: ByteArray): Boolean {
        return true
    }

    override fun parseBusinessData(scanRecordBytes: ByteArray): MutableMap<String, Any>? {
        return null
    }

    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        val device = extendedBluetoothDevice.getDevice() ?: return
        // Results are dropped outside STATE_SCAN. connectRemoteDevice moves the state to
        // STATE_CONNECTING, so later results are ignored once connecting starts.
        if (otaMeshManager.currentState != OtaMeshManager.STATE_SCAN) return
        // With its colons removed the address must equal mac exactly, e.g. CC:BB:AA:99:88:77
        // matches CCBBAA998877.
        if (device.address.isNotEmpty() && device.address.replace(":","") == otaMeshManager.mac) {
            MXLog.i(otaMeshManager.TAG,"已匹配设备---->${device.address}" )
            otaMeshManager.targetDevice = device
            otaMeshManager.connectRemoteDevice(device)
        }
    }
}
