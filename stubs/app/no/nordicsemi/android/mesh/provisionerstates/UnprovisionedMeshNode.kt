// Stand-in for no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode of the nRF Mesh library
// (not served): a device being provisioned, with what its capabilities said and the values of the
// running confirmation exchange.
package no.nordicsemi.android.mesh.provisionerstates

class UnprovisionedMeshNode(val deviceUuid: String) {
    var nodeName: String = ""
    /** Elements the device reported in its capabilities (0 until then). */
    var numberOfElements: Int = 0
    var isStaticOobSupported: Boolean = false
    /** 16-byte auth value: zeros for No OOB, the static OOB value otherwise. */
    var authenticationValue: ByteArray? = null
    var provisionerRandom: ByteArray? = null
    var deviceConfirmation: ByteArray? = null
    var deviceRandom: ByteArray? = null
}
