// Stand-in for no.nordicsemi.android.mesh.transport.ProxyConfigAddAddressToFilter of the nRF Mesh library
// (not served): proxy configuration message (opcode 0x01) that adds addresses to the proxy's filter,
// so that messages to them are passed on to the phone.
package no.nordicsemi.android.mesh.transport

import no.nordicsemi.android.mesh.utils.AddressArray

class ProxyConfigAddAddressToFilter(val addresses: List<AddressArray>) : MeshMessage() {
    override val opCode: Int = 0x01

    override val parameters: ByteArray
        get() = addresses.fold(ByteArray(0)) { acc, address -> acc + address.address }
}
