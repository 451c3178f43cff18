// Stand-in for the radio between the phone and the app's Bluetooth devices (test side): under Robolectric
// there is no radio, so the devices in range play their part through Robolectric's Bluetooth shadows.
// Each device in range advertises its scan record to the LE scans the app runs (every 200 ms, as long as
// a device is in range) and takes the GATT connections the app opens to it (Device.attach). A network
// PDU that the app writes to a proxy node is relayed to every provisioned mesh device in range of the
// proxy's network; their answers go back through the proxy (SimulatedMeshDevice).
package standin.mesh

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object MeshDeviceStandIn {
    /** A device in range: what it advertises (null while it takes no connection) and its GATT side. */
    interface Device {
        val mac: String
        fun advertisement(): ByteArray?
        fun attach(gatt: BluetoothGatt)
        fun outOfRange() {}
    }

    private const val ADVERTISING_INTERVAL_MILLIS = 200L
    private val devices = CopyOnWriteArrayList<Device>()
    private val handler = Handler(Looper.getMainLooper())

    private val adapter: BluetoothAdapter
        get() = (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** The device comes in range: it advertises and takes the app's connections. */
    fun addDevice(device: Device) {
        if (!devices.addIfAbsent(device)) return
        shadowOf(remoteDevice(device.mac)).setGattConnectionInterceptor { device.attach(it) }
        handler.removeCallbacks(advertising)
        handler.post(advertising)
    }

    /** The device goes out of range; a link to it closes. */
    fun removeDevice(device: Device) {
        devices.remove(device)
        shadowOf(remoteDevice(device.mac)).setGattConnectionInterceptor { }
        device.outOfRange()
    }

    fun clear() {
        devices.toList().forEach { removeDevice(it) }
        handler.removeCallbacks(advertising)
    }

    fun remoteDevice(mac: String): BluetoothDevice = adapter.getRemoteDevice(mac)

    private val advertising = object : Runnable {
        override fun run() {
            if (devices.isEmpty()) return
            val scans = adapter.bluetoothLeScanner?.let { shadowOf(it).activeScans }.orEmpty()
            for (device in devices) {
                val record = device.advertisement() ?: continue
                val result = scanResult(remoteDevice(device.mac), record)
                for (scan in scans) {
                    val callback: ScanCallback = scan.scanCallback() ?: continue
                    if (scan.scanFilters().isEmpty() || scan.scanFilters().any { it.matches(result) }) {
                        callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
                    }
                }
            }
            handler.postDelayed(this, ADVERTISING_INTERVAL_MILLIS)
        }
    }

    private fun scanResult(device: BluetoothDevice, record: ByteArray): ScanResult {
        val scanRecord = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java)
            .invoke(null, record) as ScanRecord
        @Suppress("DEPRECATION")
        return ScanResult(device, scanRecord, -50, System.nanoTime())
    }

    /** A network PDU the app wrote to [proxy]: each provisioned device of its network answers. */
    fun relay(proxy: SimulatedMeshDevice, pdu: ByteArray) {
        val network = proxy.networkKey
        devices.filterIsInstance<SimulatedMeshDevice>()
            .filter { it.isProvisioned && it.networkKey.contentEquals(network) }
            .flatMap { it.receive(pdu) }
            .forEach { (dst, reply) -> if (proxy.proxyFilterAccepts(dst)) proxy.notifyProxy(reply) }
    }
}
