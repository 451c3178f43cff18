/*
 * Handles the result of a proxy connection. On success it subscribes groups and reports the mesh
 * as up, then broadcasts any replaced mesh addresses and clears them. On failure it disconnects
 * and resets the activity's connecting flag.
 */
package com.belderix.mxapp.page.start.ui

import androidx.lifecycle.lifecycleScope

import com.belderix.module_base.utils.DeviceDataCenter
import com.belderix.mxapp.base.utils.MeshSDKManage

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.ConnectCallback

internal class ProxyConnectCallback(
    private val activity: MainActivity
) : ConnectCallback {

    override fun onConnectState(callbackMsg: CallbackMsg) {
        if (MeshState.COMMON_SUCCESS.code == callbackMsg.code) {
            activity.lifecycleScope.launch {
                delay(200)
                MeshSDKManage.subscribeGroups()
                activity.updateMeshMessage(mapOf("device.mesh.state" to true))
                if (DeviceDataCenter.getReplacedMeshAddressSet().isEmpty()) return@launch

                delay(2000)
                // Group message to 0xffff carrying each replaced address in little-endian form
                DeviceDataCenter.getReplacedMeshAddressSet().forEach {
                    // The address is padded to four uppercase hex digits before its byte order is
                    // reversed, so 258 becomes "0102".
                    MeshHelper.sendGroupMessage(
                        0xffff, "15",
                        "03" + MeshSDKManage.stringReversedToLittleEndian(
                            String.format("%04X", it)
                        )
                    )
                }
                // Clearing the set keeps the same addresses from being sent again on the next
                // successful connection.
                DeviceDataCenter.getReplacedMeshAddressSet().clear()
            }
        } else if (callbackMsg.code < 200 ||
            MeshState.DISCONNECTED.code == callbackMsg.code ||
            MeshState.COMMON_FAIL.code == callbackMsg.code
        ) {
            MeshHelper.disConnect()
            activity.lifecycleScope.launch {
                // Because the reset waits 500 ms, a scan result that arrives right after a failure
                // still sees isConnecting and does not reconnect.
                delay(500)
                activity.isConnecting = false
            }
        }
    }
}
