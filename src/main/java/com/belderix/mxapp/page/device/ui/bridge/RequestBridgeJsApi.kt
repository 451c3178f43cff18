/*
 * Bridges a web panel's JavaScript requests to native network calls and returns the outcome
 * through the DSBridge CompletionHandler. Each exposed method parses the incoming message as JSON
 * and launches the request on a fresh IO-dispatcher coroutine scope. When the request finishes, it
 * completes the handler with a JSON object: success carries code 0 and the data, and failure
 * carries the state's code and message. fetch handles one fixed URL through DeviceRepository.
 * fetchOwnServer prefixes the base URL and picks a helper by HTTP method, and those helpers share
 * onSuccess and onFailed for the reply.
 */
package com.belderix.mxapp.page.device.ui.bridge

import android.util.Log
import android.webkit.JavascriptInterface
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_log.MXLog
import com.belderix.module_base.utils.HttpEnvManager
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.device.api.PanelBridgeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import wendu.lib_dsbridge.CompletionHandler

class RequestBridgeJsApi {
    companion object {
        const val TAG = "RequestBridgeJsApi"
    }

    /**
     * Created on first use and then reused by every later fetch call on this instance; internal,
     * so it is visible to the rest of the module.
     */
    internal val deviceRepository: DeviceRepository by lazy {
        DeviceRepository()
    }
    /**
     * Created on first use and shared by the four own-server helpers.
     */
    private val apiRepository: PanelBridgeRepository by lazy {
        PanelBridgeRepository()
    }

    @JavascriptInterface
    fun fetch(msg: Any, handler: CompletionHandler<Any?>) {
        MXLog.d(TAG, "fetch()->$msg")
        // msg is parsed from its toString form, so it must be JSON object text; getString throws
        // JSONException when "url" is absent.
        val jb = JSONObject(msg.toString())
        val url = jb.getString("url")

        // Only this URL is handled here.
        if ("/uc/getByAccountAndDev" == url) {
            val data = jb.getJSONObject("data")
            // The scope is created per call and runs on the IO dispatcher, so handler.complete is
            // invoked from a background thread rather than the calling thread.
            CoroutineScope(Dispatchers.IO).launch {
                // The panel's "iotId" value is sent under the lowercase key "iotid".
                val params = mapOf("iotid" to data.getString("iotId"))
                val result = deviceRepository.getDeviceInfo(params)
                if (NetState.SUCCESS == result.state) {
                    val jsonData = JSONObject().apply {
                        put("code", 0)
                        put("data", result.data)
                    }
                    Log.d(TAG, "fetch--complete->$jsonData")
                    handler.complete(jsonData)
                } else {
                    val jsonData = JSONObject().apply {
                        // Same failure shape as onFailed: the state code, plus "error" when the
                        // message is null.
                        put("code", result.state.code)
                        put("message", result.state.message ?: "error")
                    }
                    handler.complete(jsonData)
                }
            }
        }
    }

    /**
     * Forwards a panel request to the app's own server, dispatched by HTTP method.
     */
    @JavascriptInterface
    fun fetchOwnServer(msg: Any, handler: CompletionHandler<Any?>) {
        MXLog.d(TAG, "fetchOwnServer()->$msg")
        val jb = JSONObject(msg.toString())
        val method = jb.getString("method")
        var url = HttpEnvManager.getBaseUrl()
        // For example, base URL B and url "dev/list" give "B/dev/list", so the panel's url should
        // carry no leading slash.
        url += "/${jb.getString("url")}"//需要加入前缀

        when (method) {
            "GET" -> {
                // Only GET reads data as a JSON object and flattens it to a string map; the other
                // methods pass data on as a string.
                val data = jb.getJSONObject("data")
                onGetRequest(parseDataToMap(data), url, handler)
            }
            "PUT" -> {
                val data = jb.getString("data")
                onPUTRequest(data, url, handler)
            }
            "POST" -> {
                val data = jb.getString("data")
                onPOSTRequest(data, url, handler)
            }
            "DELETE" -> {
                val data = jb.getString("data")
                onDELETERequest(data, url, handler)
            }
            else -> {
                //PATCH OPTIONS暂时无compleate
            }
        }
    }

    /**
     * Flattens top-level values to strings. For example, {"page":1,"q":null} becomes
     * {"page":"1","q":""}, and nested objects or arrays become their JSON text.
     */
    private fun parseDataToMap(json: JSONObject): Map<String, String> {
        val mapping: MutableMap<String, String> = mutableMapOf()
        for (key in json.keys()) {
            val value: Any? = json[key]
            val v = when (value) {
                is Number -> value.toString()
                is String -> value.toString()
                null, JSONObject.NULL -> ""
                else -> value.toString()
            }
            mapping[key] = v
        }
        // Added after the loop, so it overwrites any "network_key" the panel sent; nothing is
        // added while the current home key is empty.
        if (HomeManager.CURRENT_HOME_NK.isNotEmpty()) {
            mapping["network_key"] = HomeManager.CURRENT_HOME_NK
        }

        return mapping
    }

    private fun onDELETERequest(data: String, url: String, handler: CompletionHandler<Any?>) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = apiRepository.fetchOwnServerDELETE(url, data)
            if (NetState.SUCCESS == result.state) {
                onSuccess(result.data, handler)
            } else {
                onFailed(result, handler)
            }
        }
    }

    private fun onPUTRequest(data: String, url: String, handler: CompletionHandler<Any?>) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = apiRepository.fetchOwnServerPUT(url, data)
            if (NetState.SUCCESS == result.state) {
                onSuccess(result.data, handler)
            } else {
                onFailed(result, handler)
            }
        }
    }

    private fun onPOSTRequest(data: String, url: String, handler: CompletionHandler<Any?>) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = apiRepository.fetchOwnServerPOST(url, data)
            if (NetState.SUCCESS == result.state) {
                onSuccess(result.data, handler)
            } else {
                onFailed(result, handler)
            }
        }
    }

    private fun onGetRequest(data: Map<String, Any>, url: String, handler: CompletionHandler<Any?>) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = apiRepository.fetchOwnServerGET(url, data)
            if (NetState.SUCCESS == result.state) {
                onSuccess(result.data, handler)
            } else {
                onFailed(result, handler)
            }
        }
    }

    /**
     * The map is serialized with JsonUtil and then reparsed, so the handler receives a nested
     * JSONObject instead of a Kotlin Map. When data is null, only code 0 is sent.
     */
    private fun onSuccess(data: Map<String, Any>?, handler: CompletionHandler<Any?>) {
        val jsonData = JSONObject().apply {
            put("code", 0)
            data?.let { put("data", JSONObject(JsonUtil.toJson(it))) }
        }
        MXLog.d(TAG, "jsonData->$jsonData")
        handler.complete(jsonData)
    }

    /**
     * The star projection lets all four method helpers share this, whatever the response's data
     * type.
     */
    private fun onFailed(result: NetStateResponse<*>, handler: CompletionHandler<Any?>) {
        val jsonData = JSONObject().apply {
            put("code", result.state.code)
            put("message", result.state.message ?: "error")
        }
        MXLog.d(TAG, "jsonData->$jsonData")
        handler.complete(jsonData)
    }

}
