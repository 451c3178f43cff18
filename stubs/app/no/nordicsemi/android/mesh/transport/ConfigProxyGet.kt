// Stand-in for no.nordicsemi.android.mesh.transport.ConfigProxyGet of the nRF Mesh library (not served):
// Config GATT Proxy Get (opcode 0x8012).
package no.nordicsemi.android.mesh.transport

class ConfigProxyGet : ConfigMessage() {
    override val opCode: Int = 0x8012
}
