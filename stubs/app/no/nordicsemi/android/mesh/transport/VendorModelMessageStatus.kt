// Stand-in for no.nordicsemi.android.mesh.transport.VendorModelMessageStatus of the nRF Mesh library
// (not served): a vendor message received from a node (6-bit opcode and its parameters).
package no.nordicsemi.android.mesh.transport

class VendorModelMessageStatus(
    val modelIdentifier: Int,
    override val opCode: Int,
    override val parameters: ByteArray
) : MeshMessage()
