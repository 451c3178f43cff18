// Stand-in for no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet of the nRF Mesh library
// (not served): Config Composition Data Get (opcode 0x8008) for page 0.
package no.nordicsemi.android.mesh.transport

class ConfigCompositionDataGet : ConfigMessage() {
    override val opCode: Int = 0x8008

    override val parameters: ByteArray
        get() = byteArrayOf(0x00)
}
