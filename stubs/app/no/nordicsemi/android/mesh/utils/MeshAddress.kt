// Stand-in for no.nordicsemi.android.mesh.utils.MeshAddress of the nRF Mesh library (not served):
// address ranges of Bluetooth mesh and their text form.
package no.nordicsemi.android.mesh.utils

import java.util.Locale

object MeshAddress {
    const val UNASSIGNED_ADDRESS = 0x0000
    /** The lowest unicast address a node or provisioner can take. */
    const val DEFAULT_UNICASET_ADDRESS = 0x0001
    const val MAX_UNICAST_ADDRESS = 0x7FFF
    const val START_GROUP_ADDRESS = 0xC000
    const val END_GROUP_ADDRESS = 0xFEFF
    const val ALL_NODES_ADDRESS = 0xFFFF

    /** Four upper-case hex digits, e.g. 0xC001 gives "C001" (or "0xC001"). */
    @JvmStatic
    fun formatAddress(address: Int, add0x: Boolean): String =
        (if (add0x) "0x" else "") + String.format(Locale.US, "%04X", address and 0xFFFF)

    @JvmStatic
    fun isValidUnicastAddress(address: Int): Boolean = address in DEFAULT_UNICASET_ADDRESS..MAX_UNICAST_ADDRESS

    @JvmStatic
    fun isValidGroupAddress(address: Int): Boolean = address in START_GROUP_ADDRESS..END_GROUP_ADDRESS
}
