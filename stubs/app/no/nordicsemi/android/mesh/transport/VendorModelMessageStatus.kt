// Stand-in for no.nordicsemi.android.mesh.transport.VendorModelMessageStatus of the nRF Mesh library
// (not served): a vendor message read from a PDU (6-bit opcode and its parameters; the company in the
// upper 16 bits of the model identifier).
package no.nordicsemi.android.mesh.transport

class VendorModelMessageStatus(
    val modelIdentifier: Int,
    override val opCode: Int,
    override val parameters: ByteArray
) : MeshMessage()
