// Stand-in for no.nordicsemi.android.mesh.ApplicationKey of the nRF Mesh library (not served):
// a 128-bit application key, its global index and the index of the network key it is bound to.
package no.nordicsemi.android.mesh

class ApplicationKey(val keyIndex: Int, var key: ByteArray) {
    var boundNetKeyIndex: Int = 0
}
