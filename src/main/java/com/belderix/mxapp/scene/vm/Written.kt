/*
 * Posts a home id and a list of device iot ids to the written endpoint. The success lambda runs
 * only when the server reports success.
 */
package com.belderix.mxapp.scene.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SceneViewModel.written(homeId: Int, iotIds: List<String>, success: () -> Unit) {
    viewModelScope.launch {
        val params = mapOf(
            "home_id" to homeId,
            "iotids" to iotIds
        )
        apiService.written(params).enqueue(WrittenCallback(success))
    }
}
