// Stand-in for no.nordicsemi.android.mesh.transport.ConfigProxyStatus of the nRF Mesh library (not served):
// Config GATT Proxy Status (opcode 0x8014): 0 disabled, 1 enabled, 2 not supported.
package no.nordicsemi.android.mesh.transport

class ConfigProxyStatus(val proxyState: Int) : ConfigMessage() {
    override val opCode: Int = 0x8014

    override val parameters: ByteArray
        get() = byteArrayOf(proxyState.toByte())

    val isProxyFeatureEnabled: Boolean
        get() = proxyState == 0x01
}
