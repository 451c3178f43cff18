// Stand-in for no.nordicsemi.android.mesh.Group of the nRF Mesh library (not served):
// a named group address of a mesh network.
package no.nordicsemi.android.mesh

class Group(val address: Int, var name: String, val meshUuid: String)
