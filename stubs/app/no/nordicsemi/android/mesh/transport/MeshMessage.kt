// Stand-in for no.nordicsemi.android.mesh.transport.MeshMessage of the nRF Mesh library (not served):
// a mesh message with its opcode, parameters and addresses; NetworkLayer turns it into a network PDU,
// secured with accessKey (a node only reads it when it holds that key).
package no.nordicsemi.android.mesh.transport

import no.nordicsemi.android.mesh.utils.MeshAddress

abstract class MeshMessage {
    var src: Int = MeshAddress.UNASSIGNED_ADDRESS
    var dst: Int = MeshAddress.UNASSIGNED_ADDRESS
    /** Device key for configuration messages, application key for access messages. */
    var accessKey: ByteArray? = null

    abstract val opCode: Int

    open val parameters: ByteArray = ByteArray(0)
}
