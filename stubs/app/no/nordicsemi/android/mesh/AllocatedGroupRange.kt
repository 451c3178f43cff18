// Stand-in for no.nordicsemi.android.mesh.AllocatedGroupRange of the nRF Mesh library (not served):
// a range of group addresses a provisioner may hand out.
package no.nordicsemi.android.mesh

class AllocatedGroupRange(val lowAddress: Int, val highAddress: Int) {
    override fun equals(other: Any?): Boolean =
        other is AllocatedGroupRange && other.lowAddress == lowAddress && other.highAddress == highAddress

    override fun hashCode(): Int = 31 * lowAddress + highAddress
}
