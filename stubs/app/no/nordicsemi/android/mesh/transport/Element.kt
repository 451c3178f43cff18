// Stand-in for no.nordicsemi.android.mesh.transport.Element of the nRF Mesh library (not served):
// an element of a node: its unicast address, location and models keyed by model id.
package no.nordicsemi.android.mesh.transport

class Element(val elementAddress: Int, val locationDescriptor: Int, meshModels: MutableMap<Int, MeshModel>) {
    val meshModels: Map<Int, MeshModel> = LinkedHashMap(meshModels)
}
