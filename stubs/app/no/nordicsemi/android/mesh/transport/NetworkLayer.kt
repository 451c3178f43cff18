// Stand-in for the network, transport and access layers of the nRF Mesh library (not served): turns a
// MeshMessage into the proxy PDU written to a proxy node, and a PDU read from a node back into a message.
// A proxy PDU starts with its type (0x00 network PDU, 0x02 proxy configuration). Then NID, SEQ (3 bytes),
// SRC (2 bytes), and DST with the transport PDU, sealed with the network's encryption key (AES-CCM,
// 4-byte MIC; nonce: type, SEQ, SRC). The transport PDU of an access message is AKF/AID (0x40 | AID with
// an application key, 0x00 with a device key), then opcode and parameters sealed with that key (4-byte
// MIC; nonce: 0x01, SEQ, SRC, DST). A proxy configuration message holds its opcode and parameters
// inside the network seal only. Multi-byte fields are big endian, as in the mesh spec; the keys come
// from SecureUtils.
package no.nordicsemi.android.mesh.transport

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.utils.AddressArray
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils

object NetworkLayer {
    const val PDU_TYPE_NETWORK = 0x00
    const val PDU_TYPE_PROXY_CONFIGURATION = 0x02
    const val PDU_TYPE_PROVISIONING = 0x03
    private const val MIC_SIZE = 4

    /** The proxy PDU of [message] (src, dst and access key set) with sequence number [seq]. */
    @JvmStatic
    fun createPdu(networkKey: ByteArray, seq: Int, message: MeshMessage): ByteArray {
        val proxyConfiguration = message is ProxyConfigAddAddressToFilter
        val access = opCode(message) + message.parameters
        val transport = if (proxyConfiguration) access else {
            val key = message.accessKey ?: ByteArray(16)
            val akf = if (message is ConfigMessage) 0x00 else 0x40 or SecureUtils.calculateAid(key)
            byteArrayOf(akf.toByte()) + SecureUtils.encryptCcm(key, nonce(0x01, seq, message.src, message.dst), access, MIC_SIZE)
        }
        val type = if (proxyConfiguration) PDU_TYPE_PROXY_CONFIGURATION else PDU_TYPE_NETWORK
        val sealed = SecureUtils.encryptCcm(SecureUtils.calculateEncryptionKey(networkKey),
            nonce(type, seq, message.src, 0), be(message.dst, 2) + transport, MIC_SIZE)
        return byteArrayOf(type.toByte(), SecureUtils.calculateNid(networkKey).toByte()) + be(seq, 3) + be(message.src, 2) + sealed
    }

    /**
     * The message in a proxy PDU of this network, or null when the PDU is of another network, a seal
     * does not open or the opcode is unknown. [accessKeys] gives the keys to try on an access message:
     * the device keys when aid is null, else the application keys.
     */
    @JvmStatic
    fun parsePdu(networkKey: ByteArray, pdu: ByteArray, accessKeys: (src: Int, dst: Int, aid: Int?) -> List<ByteArray>): MeshMessage? {
        if (pdu.size < 7 + 2 + MIC_SIZE) return null
        val type = pdu[0].toInt() and 0x3F
        if (type != PDU_TYPE_NETWORK && type != PDU_TYPE_PROXY_CONFIGURATION) return null
        if (pdu[1].toInt() and 0x7F != SecureUtils.calculateNid(networkKey)) return null
        val seq = int(pdu, 2, 3)
        val src = int(pdu, 5, 2)
        val open = SecureUtils.decryptCcm(SecureUtils.calculateEncryptionKey(networkKey), nonce(type, seq, src, 0),
            pdu.copyOfRange(7, pdu.size), MIC_SIZE) ?: return null
        if (open.size < 3) return null
        val dst = int(open, 0, 2)
        val transport = open.copyOfRange(2, open.size)
        val message = if (type == PDU_TYPE_PROXY_CONFIGURATION) {
            if (transport[0].toInt() != 0x01) return null
            ProxyConfigAddAddressToFilter((1 until transport.size - 1 step 2).map { AddressArray(transport[it], transport[it + 1]) })
        } else {
            val aid = if (transport[0].toInt() and 0x40 != 0) transport[0].toInt() and 0x3F else null
            val sealed = transport.copyOfRange(1, transport.size)
            var key: ByteArray? = null
            var access: ByteArray? = null
            for (candidate in accessKeys(src, dst, aid)) {
                access = SecureUtils.decryptCcm(candidate, nonce(0x01, seq, src, dst), sealed, MIC_SIZE) ?: continue
                key = candidate
                break
            }
            if (access == null || access.isEmpty()) return null
            parseAccess(access)?.also { it.accessKey = key } ?: return null
        }
        message.src = src
        message.dst = dst
        return message
    }

    private fun opCode(message: MeshMessage): ByteArray = when {
        message is VendorModelMessageUnacked -> MeshParserUtils.createVendorOpCode(message.opCode, message.companyIdentifier)
        message is VendorModelMessageStatus -> MeshParserUtils.createVendorOpCode(message.opCode, message.modelIdentifier ushr 16)
        message.opCode < 0x80 -> byteArrayOf(message.opCode.toByte())
        else -> be(message.opCode, 2)
    }

    // Vendor messages come back as VendorModelMessageStatus, with the company in the model identifier.
    private fun parseAccess(access: ByteArray): MeshMessage? {
        val first = access[0].toInt() and 0xFF
        if (first and 0xC0 == 0xC0) {
            if (access.size < 3) return null
            val company = MeshParserUtils.unsignedBytesToInt(access[1], access[2])
            return VendorModelMessageStatus(company shl 16, first and 0x3F, access.copyOfRange(3, access.size))
        }
        val twoBytes = first and 0x80 != 0
        if (twoBytes && access.size < 2) return null
        val opCode = if (twoBytes) int(access, 0, 2) else first
        val p = access.copyOfRange(if (twoBytes) 2 else 1, access.size)
        fun indexes(at: Int): Pair<Int, Int> {
            val packed = (p[at].toInt() and 0xFF) or ((p[at + 1].toInt() and 0xFF) shl 8) or ((p[at + 2].toInt() and 0xFF) shl 16)
            return (packed and 0xFFF) to (packed shr 12)
        }
        return when (opCode) {
            0x00 -> if (p.size < 19) null else indexes(0).let { (net, app) ->
                ConfigAppKeyAdd(NetworkKey(net, ByteArray(0)), ApplicationKey(app, p.copyOfRange(3, 19)))
            }
            0x02 -> ConfigCompositionDataStatus(p)
            0x8003 -> if (p.size < 4) null else indexes(1).let { (net, app) -> ConfigAppKeyStatus(p[0].toInt() and 0xFF, net, app) }
            0x8008 -> ConfigCompositionDataGet()
            0x8012 -> ConfigProxyGet()
            0x8014 -> if (p.isEmpty()) null else ConfigProxyStatus(p[0].toInt() and 0xFF)
            0x8049 -> ConfigNodeReset()
            else -> null
        }
    }

    private fun nonce(type: Int, seq: Int, src: Int, dst: Int): ByteArray =
        byteArrayOf(type.toByte()) + be(seq, 3) + be(src, 2) + be(dst, 2) + ByteArray(5)

    private fun be(value: Int, size: Int) = ByteArray(size) { (value shr (8 * (size - 1 - it))).toByte() }

    private fun int(bytes: ByteArray, from: Int, size: Int): Int =
        (0 until size).fold(0) { acc, i -> (acc shl 8) or (bytes[from + i].toInt() and 0xFF) }
}
