// Stand-in for no.nordicsemi.android.mesh.Provisioner of the nRF Mesh library (not served):
// the phone's identity in the network (its UUID, unicast address and allocated group ranges).
package no.nordicsemi.android.mesh

import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.utils.MeshAddress

class Provisioner(val provisionerUuid: String, val meshUuid: String, var provisionerName: String) {
    var provisionerAddress: Int? = null
        private set
    val allocatedGroupRanges: MutableList<AllocatedGroupRange> = CopyOnWriteArrayList()

    /** Takes [address] as the provisioner's unicast address; false if it is no unicast address. */
    fun assignProvisionerAddress(address: Int): Boolean {
        if (!MeshAddress.isValidUnicastAddress(address)) return false
        provisionerAddress = address
        return true
    }

    /** Adds a group range once; adding the same range again changes nothing. */
    fun addRange(range: AllocatedGroupRange): Boolean {
        if (range.lowAddress > range.highAddress || !MeshAddress.isValidGroupAddress(range.lowAddress)
            || !MeshAddress.isValidGroupAddress(range.highAddress)) return false
        if (allocatedGroupRanges.contains(range)) return true
        allocatedGroupRanges.add(range)
        return true
    }
}
