// Stand-in for no.nordicsemi.android.mesh.MeshBeacon of the nRF Mesh library (not served):
// the beacon a scanned device carries. For an unprovisioned device the data is the beacon type 0x00,
// the 16-byte device UUID and the 2-byte OOB information.
package no.nordicsemi.android.mesh

class MeshBeacon(val beaconData: ByteArray) {
    val beaconType: Int
        get() = if (beaconData.isEmpty()) -1 else beaconData[0].toInt() and 0xFF

    companion object {
        const val UNPROVISIONED_DEVICE_BEACON: Byte = 0x00
    }
}
