// Stand-in for no.nordicsemi.android.mesh.Features of the nRF Mesh library (not served):
// the state of each node feature (0 disabled, 1 enabled, 2 unsupported).
package no.nordicsemi.android.mesh

class Features(val friend: Int, val lowPower: Int, val proxy: Int, val relay: Int) {
    companion object {
        const val DISABLED = 0
        const val ENABLED = 1
        const val UNSUPPORTED = 2
    }
}
