/*
 * Starts a proxy connection from a scan result only when the mesh is not connected, no attempt is
 * running and proxy connecting is enabled. The isConnecting flag is the guard it shares with
 * ProxyConnectCallback.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.MeshSDKManage

import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.ScanProxyListener

internal class ProxyScanListener(
    private val activity: MainActivity
) : ScanProxyListener() {

    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        if (!MeshHelper.isConnected()) {
            if (!activity.isConnecting && MeshSDKManage.isConnectProxy) {
                val nodes = MeshHelper.getAllNode()
                if (nodes == null) return
                MXLog.d("MainActivity", "mesh node count->" + nodes.size)
                // A connection needs more than one node, so with zero or one node the flag is
                // reset instead.
                if (nodes.size > 1) {
                    activity.isConnecting = true
                    MeshHelper.connect(extendedBluetoothDevice, ProxyConnectCallback(activity))
                } else {
                    activity.isConnecting = false
                }
            }
        }
    }
}
