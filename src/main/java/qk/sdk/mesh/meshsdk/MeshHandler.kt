package qk.sdk.mesh.meshsdk

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.MeshMsgSender
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.BaseCallback
import qk.sdk.mesh.meshsdk.util.LogUtil

/**
 * Callbacks waiting for mesh replies, by callback key, with their timeouts.
 */
internal object MeshHandler {
    private const val TAG = "MeshHandler"

    private val handler = Handler(Looper.getMainLooper())
    private val senders = ConcurrentHashMap<String, MeshMsgSender>()
    private val timeouts = ConcurrentHashMap<String, Runnable>()

    fun getCallback(key: String): BaseCallback? {
        return senders[key]?.callback
    }

    /**
     * Registers the sender's callback under its key, replacing an earlier one of that key. With
     * timeout set, TIME_OUT is reported after timeoutMillis unless a reply removed it first.
     */
    fun addRunnable(meshMsgSender: MeshMsgSender) {
        val key = meshMsgSender.key
        removeRunnable(key)
        senders[key] = meshMsgSender
        if (meshMsgSender.timeout) {
            val runnable = Runnable { onTimeout(meshMsgSender) }
            timeouts[key] = runnable
            handler.postDelayed(runnable, meshMsgSender.timeoutMillis)
        }
    }

    fun removeRunnable(key: String) {
        senders.remove(key)
        timeouts.remove(key)?.let { handler.removeCallbacks(it) }
    }

    private fun onTimeout(meshMsgSender: MeshMsgSender) {
        val key = meshMsgSender.key
        if (senders[key] !== meshMsgSender) {
            return
        }
        removeRunnable(key)
        if (meshMsgSender.retry) {
            // Sent once more, then a second timeout is reported.
            LogUtil.printMesh(TAG, "timeout, retry->$key")
            val sendKey = if (meshMsgSender.isAutoRemoveCallback) key else key.removeSuffix(MeshHelper.callbackTag)
            MeshHelper.sendMessage(sendKey,
                meshMsgSender.dst,
                meshMsgSender.message,
                meshMsgSender.callback,
                meshMsgSender.timeout,
                false,
                meshMsgSender.timeoutMillis,
                meshMsgSender.isAutoRemoveCallback)
            return
        }
        LogUtil.printMesh(TAG, "timeout->$key", LogUtil.Type.W)
        meshMsgSender.callback?.onError(CallbackMsg(MeshState.TIME_OUT.code, MeshState.TIME_OUT.msg))
    }
}
