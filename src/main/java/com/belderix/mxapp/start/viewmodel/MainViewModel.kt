/*
 * Exposes startup-time server calls (home config, WebSocket and MQTT connection info, privacy
 * documents, one-tap login and a usage ping), each delegated to one lazily created repository.
 * Most calls return the Flow built by launchFlow for the caller to collect, while the usage ping
 * runs in launchMain and exposes nothing.
 */
package com.belderix.mxapp.start.viewmodel

import com.belderix.lib_base.vm.BaseViewModel
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.start.bean.FastLoginBean
import com.belderix.mxapp.start.repository.MainRepository
import kotlinx.coroutines.flow.Flow

class MainViewModel : BaseViewModel() {

    private val apiRepository by lazy { MainRepository() }

    fun findHomeAttrConfig(): Flow<NetStateResponse<Map<String, String>>> = launchFlow {
        apiRepository.findHomeAttrConfig()
    }

    fun getWebSocketInfo(): Flow<NetStateResponse<Map<String, String>>> = launchFlow {
        apiRepository.getWebSocket()
    }

    fun getMQTTInfo(): Flow<NetStateResponse<Map<String, Any>>> = launchFlow {
        apiRepository.getMQTT()
    }

    fun readPrivacy(docId: Int): Flow<NetStateResponse<Any>> = launchFlow {
        // The id is sent to the repository in a map under the doc_id key.
        apiRepository.readPrivacy(mapOf("doc_id" to docId))
    }

    fun privacyChange(): Flow<NetStateResponse<Map<String, Int>>> = launchFlow {
        apiRepository.privacyChange()
    }

    fun fastLogin(
        mobToken: String,
        opToken: String,
        operator: String,
        clientid: String? = null
    ): Flow<NetStateResponse<FastLoginBean>> = launchFlow {
        apiRepository.fastLogin(
            mutableMapOf(
                "mob_token" to mobToken,
                "op_token" to opToken,
                "operator" to operator
            ).apply {
                // The clientid key is added only when a value is given, so a null clientid leaves
                // the key out of the map instead of sending null.
                clientid?.let {
                    this["clientid"] = it
                }
            }
        )
    }

    fun userStat() {
        launchMain {
            apiRepository.userStat()
        }
    }
}
