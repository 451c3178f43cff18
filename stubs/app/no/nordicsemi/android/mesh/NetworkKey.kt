// Stand-in for no.nordicsemi.android.mesh.NetworkKey of the nRF Mesh library (not served):
// a 128-bit network key and its global index.
package no.nordicsemi.android.mesh

class NetworkKey(val keyIndex: Int, var key: ByteArray)
