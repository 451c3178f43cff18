/*
 * Handles the composition data fetch. On success it binds the app key index and reports
 * COMMON_SUCCESS; on failure it reports BIND_APP_KEY_FAILED.
 */
package qk.sdk.mesh.meshsdk

import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.BaseCallback
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.util.LogUtil

class CompositionDataCallback(private val appKeyIndex:Int,private val callback: BaseCallback):BooleanCallback(){
    override fun onResult(result: Boolean) {
        LogUtil.printMesh("MeshHelper", "get getCompositionData->$result")
        if(result) {
            MeshHelper.bindKey(appKeyIndex)
            // Success is reported as soon as bindKey returns, because this callback receives no
            // separate bind result.
            MeshHelper.callback(callback, MeshState.COMMON_SUCCESS,true)
        }else{
            MeshHelper.callback(callback, MeshState.BIND_APP_KEY_FAILED)
        }
    }

}
