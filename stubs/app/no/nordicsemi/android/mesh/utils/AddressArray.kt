// Stand-in for no.nordicsemi.android.mesh.utils.AddressArray of the nRF Mesh library (not served):
// one 16-bit address of a proxy filter message, most significant byte first.
package no.nordicsemi.android.mesh.utils

class AddressArray(b1: Byte, b2: Byte) {
    val address: ByteArray = byteArrayOf(b1, b2)

    /** The address as an int, e.g. C0 01 gives 0xC001. */
    val value: Int
        get() = (MeshParserUtils.unsignedByteToInt(address[0]) shl 8) or MeshParserUtils.unsignedByteToInt(address[1])
}
