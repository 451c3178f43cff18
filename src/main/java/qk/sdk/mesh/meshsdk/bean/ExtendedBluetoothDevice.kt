/*
 * Wraps one scanned Bluetooth device with an optional mesh beacon. The constructor defaults copy
 * the device, advertised name and RSSI from the scan result, so these fields are filled only when
 * the object is built and only if the caller does not pass them. matches() compares hardware
 * addresses, while equals() and hashCode() compare the stored fields.
 */
package qk.sdk.mesh.meshsdk.bean

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.support.v18.scanner.ScanResult

class ExtendedBluetoothDevice(
    var scanResult: ScanResult?,
    var beacon: MeshBeacon? = null,
    private var device: BluetoothDevice? = scanResult?.device,
    var name: String? = scanResult?.scanRecord?.deviceName,
    var rssi: Int? = scanResult?.rssi,
    var uuid: String? = null,
    var businessDataMap: Map<String,Any>? = null // 扫描到的广播上的需要展示的数据
) {

    /**
     * Only addresses are compared, so a new scan of the same device still matches after its RSSI
     * or name has changed; a held null device gives false against any scan that has an address.
     */
    fun matches(scanResult: ScanResult): Boolean {
        return device?.address == scanResult.device.address
    }

    fun getDevice(): BluetoothDevice? {
        return device
    }

    /**
     * Gives an empty string when no device is held.
     */
    val address: String
        get() = device?.address ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExtendedBluetoothDevice

        if (scanResult != other.scanResult) return false
        if (beacon != other.beacon) return false
        if (device != other.device) return false
        if (name != other.name) return false
        if (rssi != other.rssi) return false
        if (device?.address != other.device?.address) return false

        return true
    }

    /**
     * Combines the same fields that equals checks, in the same order, using 0 for any null field.
     */
    override fun hashCode(): Int {
        var result = scanResult?.hashCode() ?: 0
        result = 31 * result + (beacon?.hashCode() ?: 0)
        result = 31 * result + (device?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (rssi ?: 0)
        return result
    }
}
