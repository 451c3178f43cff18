// Stand-in for no.nordicsemi.android.mesh.transport.ConfigNodeReset of the nRF Mesh library (not served):
// Config Node Reset (opcode 0x8049): the node forgets its keys and address.
package no.nordicsemi.android.mesh.transport

class ConfigNodeReset : ConfigMessage() {
    override val opCode: Int = 0x8049
}
