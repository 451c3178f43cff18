package qk.sdk.mesh.meshsdk.bean

/**
 * Result or error of a mesh call: a MeshState code and its message.
 */
data class CallbackMsg(val code: Int, val msg: String)
