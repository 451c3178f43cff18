/*
 * Holds a provisioning state, which can be changed, together with optional raw bytes for that
 * step.
 */
package qk.sdk.mesh.meshsdk.bean.provision

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState

class  ProvisionerProgress(
    var state: ProvisioningState.States,
    val data: ByteArray? = null
)
