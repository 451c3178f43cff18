// Stand-in for the radio between the phone and the mesh devices (BLE scanning, the GATT link and the
// mesh network behind the proxy node). NrfMeshRepository always scans, connects and sends here; the
// devices in range are SimulatedMeshDevice objects that a test (or a demo start) adds. A message sent
// over a proxy link reaches every provisioned device of the proxy's network; the replies come back
// when their destination is in the proxy's filter (the phone's own address, added when it sends, and
// the addresses of Proxy Config Add Address To Filter).
package standin.mesh

import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.ProxyConfigAddAddressToFilter

object MeshDeviceStandIn {
    private val devices = CopyOnWriteArrayList<SimulatedMeshDevice>()

    val devicesInRange: List<SimulatedMeshDevice>
        get() = devices.toList()

    fun addDevice(device: SimulatedMeshDevice) {
        devices.addIfAbsent(device)
    }

    /** The device goes out of range; a link to it closes. */
    fun removeDevice(device: SimulatedMeshDevice) {
        devices.remove(device)
        device.closeLink()
    }

    fun clear() {
        devices.toList().forEach { removeDevice(it) }
    }

    /** Opens a link to the advertising device with this address, or null when none is in range. */
    fun connect(mac: String, onClosed: (SimulatedMeshDevice) -> Unit): SimulatedMeshDevice? {
        val device = devices.firstOrNull {
            it.mac.equals(mac, ignoreCase = true) && !it.isConnected && it.advertisement() != null
        } ?: return null
        device.connect(onClosed)
        return device
    }

    /** A message the phone writes to its proxy; answers the messages the proxy passes back. */
    fun transmit(proxy: SimulatedMeshDevice, message: MeshMessage): List<MeshMessage> {
        if (!proxy.isConnected || !proxy.isProvisioned) return emptyList()
        if (message is ProxyConfigAddAddressToFilter) {
            proxy.addToProxyFilter(message.addresses.map { it.value })
            return emptyList()
        }
        proxy.addToProxyFilter(listOf(message.src))
        val network = proxy.networkKey
        val replies = devices
            .filter { it.isProvisioned && it.networkKey.contentEquals(network) }
            .flatMap { it.receive(message) }
        return replies.filter { proxy.proxyFilterAccepts(it.dst) }
    }
}
