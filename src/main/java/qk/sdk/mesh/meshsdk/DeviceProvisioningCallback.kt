package qk.sdk.mesh.meshsdk

import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.callback.ConnectCallback
import qk.sdk.mesh.meshsdk.callback.MapCallback
import qk.sdk.mesh.meshsdk.util.LogUtil
import qk.sdk.mesh.meshsdk.util.MeshConstants

/**
 * Drives the whole pairing of one device after MeshHelper.deviceProvisioning connected to it:
 * identify (invite, capabilities), provision without OOB, reconnect to the new node as proxy, then
 * add the application key and read the composition data (MeshHelper.bindApplicationKey).
 * The caller's callback gets code COMMON_SUCCESS when the node is ready for messages, COMMON_FAIL
 * when the key could not be bound, DISCONNECTED when the connection failed, or onError.
 */
internal class DeviceProvisioningCallback(
    private val device: ExtendedBluetoothDevice,
    private val callback: MapCallback
) : ConnectCallback {
    companion object {
        private const val TAG = "DeviceProvisioning"
    }

    // Set once provisioning is complete: the next connection is the one to the node as proxy.
    private var provisioned = false

    override fun onConnectState(callbackMsg: CallbackMsg) {
        LogUtil.printMesh(TAG, "connect state->${callbackMsg.msg}")
        when (callbackMsg.code) {
            MeshState.COMMON_SUCCESS.code -> {
                if (provisioned) bindApplicationKey() else identifyNode()
            }
            MeshState.DISCONNECTED.code -> {
                report(MeshState.DISCONNECTED)
            }
            MeshState.PROVISION_STARTED_EXISTS.code -> {
                callback.onError(callbackMsg)
            }
        }
    }

    private fun identifyNode() {
        MeshHelper.identifyNode(device, object : MapCallback() {
            override fun onResult(result: Map<String, Any>) {
                // Capabilities received: the device answered the invite.
                if (result[MeshConstants.KEY_CODE] == MeshState.COMMON_SUCCESS.code) {
                    startProvision()
                }
            }

            override fun onError(callbackMsg: CallbackMsg) {
                callback.onError(callbackMsg)
            }
        })
    }

    private fun startProvision() {
        MeshHelper.startProvision(device, AuthenticationOOBMethods.NO_OOB_AUTHENTICATION, object : MapCallback() {
            override fun onResult(result: Map<String, Any>) {
                // Only the completion carries COMMON_SUCCESS; confirmation and random steps pass.
                if (result[MeshConstants.KEY_CODE] == MeshState.COMMON_SUCCESS.code) {
                    provisioned = true
                    // The device closed the provisioning link; it now serves the node as proxy.
                    MeshHelper.connect(device, this@DeviceProvisioningCallback)
                }
            }

            override fun onError(callbackMsg: CallbackMsg) {
                callback.onError(callbackMsg)
            }
        })
    }

    private fun bindApplicationKey() {
        val identify = device.uuid ?: device.address
        MeshHelper.bindApplicationKey(identify, object : BooleanCallback() {
            override fun onResult(result: Boolean) {
                report(if (result) MeshState.COMMON_SUCCESS else MeshState.COMMON_FAIL)
            }

            override fun onError(callbackMsg: CallbackMsg) {
                callback.onError(callbackMsg)
            }
        })
    }

    private fun report(meshState: MeshState) {
        callback.onResult(mapOf(MeshConstants.KEY_CODE to meshState.code,
            MeshConstants.KEY_MESSAGE to meshState.msg))
    }
}
