/*
 * Sends one unacknowledged vendor message to a group address sendCount times, and sends nothing if
 * sendCount is zero or negative.
 */
package qk.sdk.mesh.meshsdk

import no.nordicsemi.android.mesh.transport.VendorModelMessageUnacked

internal fun sendGroupMessage(sendCount: Int, groupAdd: Int, message: VendorModelMessageUnacked) {
    repeat(sendCount) { MeshHelper.sendMessage("", groupAdd, message) }
}
