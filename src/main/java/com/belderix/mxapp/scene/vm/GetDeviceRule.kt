/*
 * Asks the API service for one device's rule within a home and hands the outcome to the given
 * lambdas through DeviceRuleCallback.
 */
package com.belderix.mxapp.scene.vm

import androidx.lifecycle.viewModelScope
import com.belderix.mxapp.device.bean.DeviceRuleBean
import kotlinx.coroutines.launch

fun SceneViewModel.getDeviceRule(
    homeId: Int,
    iotId: String,
    sceneId: Int?,
    success: (deviceRule: DeviceRuleBean) -> Unit,
    error: () -> Unit
) {
    viewModelScope.launch {
        val params = HashMap<String, Any>()
        params["home_id"] = homeId
        params["iotid"] = iotId
        // The scene_id key is added only for a non-null sceneId.
        sceneId?.let { params["scene_id"] = it }
        // enqueue runs the request asynchronously, so the coroutine only queues it and finishes at
        // once.
        apiService.getDeviceRule(params)
            .enqueue(DeviceRuleCallback(success, error))
    }
}
