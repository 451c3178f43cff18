/*
 * Handles the result of adding an application key to a provisioned node. On success it asks
 * MeshHelper for that node's composition data and passes along the key index and the caller's
 * callback. On failure it reports BIND_APP_KEY_FAILED to the caller.
 */
package qk.sdk.mesh.meshsdk

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.BaseCallback
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.util.LogUtil

class BindKeyCallback(
    private val node: ProvisionedMeshNode,
    private val applicationKey: ApplicationKey,
    private val callback: BaseCallback
) : BooleanCallback() {
    /**
     * The composition request goes to the node's address as it is when this result arrives.
     */
    override fun onResult(result: Boolean) {
        LogUtil.printMesh("MeshHelper", "add app key->$result")
        if (result) {
            // The key index and caller callback are handed on so the next step can finish the bind
            // and report to the same caller.
            MeshHelper.getCompositionData(
                node.unicastAddress,
                applicationKey.keyIndex,
                callback
            )
        }else{
            MeshHelper.callback(callback, MeshState.BIND_APP_KEY_FAILED)
        }
    }
}
