// Stand-in for no.nordicsemi.android.mesh.transport.ConfigMessage of the nRF Mesh library (not served):
// a configuration message, secured with the device key of the node it goes to.
package no.nordicsemi.android.mesh.transport

abstract class ConfigMessage : MeshMessage()
