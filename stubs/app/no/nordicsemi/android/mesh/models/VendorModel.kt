// Stand-in for no.nordicsemi.android.mesh.models.VendorModel of the nRF Mesh library (not served):
// a vendor model; its 32-bit id holds the company identifier in the upper 16 bits.
package no.nordicsemi.android.mesh.models

import no.nordicsemi.android.mesh.transport.MeshModel

class VendorModel(modelId: Int) : MeshModel(modelId) {
    val companyIdentifier: Int
        get() = (modelId ushr 16) and 0xFFFF

    val modelIdentifier: Int
        get() = modelId and 0xFFFF
}
