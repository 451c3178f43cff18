package qk.sdk.mesh.meshsdk.bean

import no.nordicsemi.android.mesh.transport.MeshMessage
import qk.sdk.mesh.meshsdk.callback.BaseCallback

/**
 * One mesh message to send and how its reply is awaited.
 * key: callback key the reply is matched by ("" for none); retry: send once more when the wait times
 * out; timeout: wait timeoutMillis for the reply, then report TIME_OUT; isAutoRemoveCallback: false
 * keeps the callback after a reply (its key then ends in "manual").
 */
class MeshMsgSender(
    var key: String,
    val dst: Int,
    val message: MeshMessage,
    val callback: BaseCallback?,
    var retry: Boolean,
    val timeout: Boolean,
    val timeoutMillis: Long,
    val isAutoRemoveCallback: Boolean
)
