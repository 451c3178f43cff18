/*
 * Kind of listener passed to AbsScanListener. The provisioning and proxy listener bases each fix
 * one of these values.
 */
package qk.sdk.mesh.meshsdk.callback.scan

enum class ScanListenerType {
    PROVISIONING, PROXY, OTHER
}
