/*
 * Does the same address matching for proxy scan results, and starts the connection on a match.
 */
package com.belderix.page.ota.utils

import com.belderix.lib_log.MXLog
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.ScanProxyListener

class OtaScanProxyListener(private val otaMeshManager: OtaMeshManager) : ScanProxyListener() {

    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        val device = extendedBluetoothDevice.getDevice() ?: return
        // Only results during STATE_SCAN count; connecting moves the state on, so later results
        // stop here.
        if (otaMeshManager.currentState != OtaMeshManager.STATE_SCAN) return
        // With its colons removed the address must equal mac exactly, letter case included.
        if (device.address.isNotEmpty() && device.address.replace(":","") == otaMeshManager.mac) {
            MXLog.i(otaMeshManager.TAG,"已匹配设备---->${device.address}" )
            otaMeshManager.targetDevice = device
            otaMeshManager.connectRemoteDevice(device)
        }
    }
}
