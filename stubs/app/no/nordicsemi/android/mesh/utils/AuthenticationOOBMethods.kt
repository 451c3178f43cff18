// Stand-in for no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods of the nRF Mesh library (not served):
// the authentication methods a provisioner can choose.
package no.nordicsemi.android.mesh.utils

enum class AuthenticationOOBMethods(val method: Int) {
    NO_OOB_AUTHENTICATION(0),
    STATIC_OOB_AUTHENTICATION(1),
    OUTPUT_OOB_AUTHENTICATION(2),
    INPUT_OOB_AUTHENTICATION(3);

    companion object {
        @JvmStatic
        fun getAuthenticationMethodName(method: AuthenticationOOBMethods): String = when (method) {
            NO_OOB_AUTHENTICATION -> "No OOB"
            STATIC_OOB_AUTHENTICATION -> "Static OOB"
            OUTPUT_OOB_AUTHENTICATION -> "Output OOB"
            INPUT_OOB_AUTHENTICATION -> "Input OOB"
        }
    }
}
