// Stand-in for no.nordicsemi.android.mesh.transport.VendorModelMessageUnacked of the nRF Mesh library
// (not served): a vendor message (6-bit opcode of a company) to a vendor model, secured with an
// application key.
package no.nordicsemi.android.mesh.transport

import no.nordicsemi.android.mesh.ApplicationKey

class VendorModelMessageUnacked(
    val appKey: ApplicationKey,
    val modelIdentifier: Int,
    val companyIdentifier: Int,
    override val opCode: Int,
    override val parameters: ByteArray
) : MeshMessage() {
    init {
        accessKey = appKey.key
    }
}
