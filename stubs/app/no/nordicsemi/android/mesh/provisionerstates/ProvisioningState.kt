// Stand-in for no.nordicsemi.android.mesh.provisionerstates.ProvisioningState of the nRF Mesh library
// (not served): the steps of a provisioning run that a provisioner reports.
package no.nordicsemi.android.mesh.provisionerstates

class ProvisioningState {
    enum class States {
        PROVISIONING_INVITE,
        PROVISIONING_CAPABILITIES,
        PROVISIONING_START,
        PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING,
        PROVISIONING_CONFIRMATION_SENT,
        PROVISIONING_CONFIRMATION_RECEIVED,
        PROVISIONING_RANDOM_SENT,
        PROVISIONING_RANDOM_RECEIVED,
        PROVISIONING_DATA_SENT,
        PROVISIONING_COMPLETE,
        PROVISIONING_FAILED
    }
}
