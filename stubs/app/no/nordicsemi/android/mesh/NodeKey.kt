// Stand-in for no.nordicsemi.android.mesh.NodeKey of the nRF Mesh library (not served):
// the index of a key that a node holds.
package no.nordicsemi.android.mesh

class NodeKey(val index: Int, val isUpdated: Boolean = false)
