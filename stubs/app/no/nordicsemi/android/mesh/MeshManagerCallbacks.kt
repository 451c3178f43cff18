// Stand-in for the callback interfaces of the nRF Mesh library's MeshManagerApi (not served): the PDUs
// the library wants written to the device, provisioning progress, and messages read from the network.
package no.nordicsemi.android.mesh

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode

interface MeshManagerCallbacks {
    /** A provisioning PDU for the device being provisioned (its Provisioning Data In). */
    fun sendProvisioningPdu(meshNode: UnprovisionedMeshNode, pdu: ByteArray)

    /** A proxy PDU for the connected proxy node (its Proxy Data In). */
    fun onMeshPduCreated(pdu: ByteArray)
}

interface MeshProvisioningStatusCallbacks {
    fun onProvisioningStateChanged(meshNode: UnprovisionedMeshNode, state: ProvisioningState.States, data: ByteArray?)

    /** The device became [meshNode] of the network (before the COMPLETE state is reported). */
    fun onProvisioningCompleted(meshNode: ProvisionedMeshNode)
}

interface MeshStatusCallbacks {
    fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage)
}
