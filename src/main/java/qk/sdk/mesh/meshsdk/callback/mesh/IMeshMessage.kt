package qk.sdk.mesh.meshsdk.callback.mesh

import no.nordicsemi.android.mesh.transport.MeshMessage

/**
 * Callers pass a MeshMessage object; it is turned into bytes inside the implementation.
 */
interface IMeshMessage {

    /**
     * 接收用户发送过来的MeshMessage，再内部使用byte数组发送给固件
     * @param dst Destination address to which the mesh message is to be sent
     * @param message              Mesh message to be sent to the node
     */
    fun sendMeshPdu(dst: Int, message: MeshMessage)

    /**
     * 观察接收通知。
     */
    fun observeReceiverMsg()

}
