// Stand-in for no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd of the nRF Mesh library (not served):
// Config AppKey Add (opcode 0x00): both key indexes packed in 3 bytes, then the 16-byte application key.
package no.nordicsemi.android.mesh.transport

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.NetworkKey

class ConfigAppKeyAdd(val networkKey: NetworkKey, val appKey: ApplicationKey) : ConfigMessage() {
    override val opCode: Int = 0x00

    override val parameters: ByteArray
        get() = packKeyIndexes(networkKey.keyIndex, appKey.keyIndex) + appKey.key

    companion object {
        /** Two 12-bit key indexes in 3 bytes, least significant first. */
        @JvmStatic
        fun packKeyIndexes(netKeyIndex: Int, appKeyIndex: Int): ByteArray {
            val packed = (netKeyIndex and 0xFFF) or ((appKeyIndex and 0xFFF) shl 12)
            return byteArrayOf(packed.toByte(), (packed shr 8).toByte(), (packed shr 16).toByte())
        }
    }
}
