// Stand-in for no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus of the nRF Mesh library (not served):
// Config AppKey Status (opcode 0x8003): status code (0 = success) and the two key indexes.
package no.nordicsemi.android.mesh.transport

class ConfigAppKeyStatus(val statusCode: Int, val netKeyIndex: Int, val appKeyIndex: Int) : ConfigMessage() {
    override val opCode: Int = 0x8003

    override val parameters: ByteArray
        get() = byteArrayOf(statusCode.toByte()) + ConfigAppKeyAdd.packKeyIndexes(netKeyIndex, appKeyIndex)

    val isSuccessful: Boolean
        get() = statusCode == 0x00

    companion object {
        const val SUCCESS = 0x00
        const val INVALID_NETKEY_INDEX = 0x04
    }
}
