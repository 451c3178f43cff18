// Stand-in for no.nordicsemi.android.mesh.models.SigModel of the nRF Mesh library (not served):
// a model defined by the Bluetooth SIG (16-bit id), as listed in composition data.
package no.nordicsemi.android.mesh.models

import no.nordicsemi.android.mesh.transport.MeshModel

class SigModel(modelId: Int) : MeshModel(modelId and 0xFFFF)
