package qk.sdk.mesh.meshsdk

import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.util.LogUtil

/**
 * Result of adding one network key (and its application key) while a network is imported. A key
 * that already exists ends here as an error and is only logged.
 */
class NetworkKeyImportCallback(
    private val networkKey: String,
    private val applicationKey: String
) : BooleanCallback() {

    override fun onResult(result: Boolean) {
        LogUtil.printMesh("MeshHelper", "import networkKey->$networkKey,applicationKey->$applicationKey,result->$result")
    }

    override fun onError(callbackMsg: CallbackMsg) {
        LogUtil.printMesh("MeshHelper",
            "import networkKey->$networkKey,code->${callbackMsg.code},msg->${callbackMsg.msg}", LogUtil.Type.W)
    }
}
