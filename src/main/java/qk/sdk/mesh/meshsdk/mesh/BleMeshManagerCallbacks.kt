package qk.sdk.mesh.meshsdk.mesh

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.BleManagerCallbacks

/**
 * Callbacks of BleMeshManager: besides the connection events, the PDUs written to and notified by
 * the mesh provisioning / proxy characteristics.
 */
interface BleMeshManagerCallbacks : BleManagerCallbacks {

    fun onDataReceived(bluetoothDevice: BluetoothDevice, mtu: Int, pdu: ByteArray)

    fun onDataSent(device: BluetoothDevice, mtu: Int, pdu: ByteArray)
}
