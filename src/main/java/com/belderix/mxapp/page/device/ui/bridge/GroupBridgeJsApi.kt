/*
 * Lets a WebView page read and write the properties of one mesh device group, identified by
 * groupAddress, iotId and uuid, through JavaScript-callable methods. Reads go either to the cloud
 * repository or to the mesh SDK, chosen on each call. Writes are encoded as a mesh message and
 * sent to the group, and the map the send returns is forwarded to the cloud on an IO coroutine.
 * registThing sets the isHexTextMsg flag, which decides how setProperties reads its payload, so it
 * must run before any write.
 */
package com.belderix.mxapp.page.device.ui.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.api.DeviceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback
import wendu.lib_dsbridge.CompletionHandler

/**
 * mesh设备 bridge
 */
class GroupBridgeJsApi(private val groupAddress: Int, context: Activity, private val iotId: String, private val uuid: String) : RhythmBridgeJsApi(context) {
    companion object {
        private const val TAG = "GroupBridgeJsApi"
    }

    /**
     * When true, setProperties sends the "hex" string as given. Otherwise it converts the "data"
     * map into a mesh payload.
     */
    private var isHexTextMsg = false
    /**
     * Keeps the last LightMode and HSVColor values read over mesh. In this class it is written
     * only by getMeshProperties.
     */
    private val mCurrentState: MutableMap<String, Any> = mutableMapOf()
    /**
     * Lazy, so the repository is created only on the first cloud read.
     */
    private val apiRepository by lazy { DeviceRepository() }

    @JavascriptInterface
    fun getStatus(msg: Any?, handler: CompletionHandler<JSONObject>) {
        // Reports a fixed status no matter what state the connection is in: remoteStatus 0,
        // localStatus 1, status 1.
        val value = JSONObject()
        value.put("remoteStatus", 0)
        value.put("localStatus", 1)
        value.put("status", 1)
        MXLog.d(TAG, "getStatus()->$value")
        handler.complete(value)
    }

    @JavascriptInterface
    fun registThing(msg: Any, handler: CompletionHandler<Any?>?) {
        MXLog.d(TAG, "registThing() msg: $msg")
        // If "hex" is missing or null, the flag keeps its current value. For example, {"hex":true}
        // sets it to true.
        val jsonObject = JSONObject(msg.toString())
        if (!jsonObject.isNull("hex")) {
            isHexTextMsg = jsonObject.getBoolean("hex")
        }
    }

    @JavascriptInterface
    fun getPropertiesFull(obj: Any?, handler: CompletionHandler<Any?>?) {
        // Without an iotId, the call ends without completing the handler.
        if (iotId.isEmpty()) return
        // Builds the JSON text {"iotId":"<id>"} that is passed to the mesh path.
        val msg = "{\"iotId\":\"$iotId\"}"

        MXLog.d(TAG, "getPropertiesFull()->$msg")
        // A null or unparseable argument becomes an empty object, so the routing check below still
        // runs and sees no isFromNetwork key.
        val jsonObject = try {
            JSONObject(obj?.toString() ?: "{}")
        } catch (e: JSONException) {
            JSONObject()
        }
        //如果true就调用手机的网络进行云端接口的调用
        if (jsonObject.has("isFromNetwork") && jsonObject.getBoolean("isFromNetwork")
                || !MeshHelper.isConnected() || uuid.isEmpty()) {
            // The cloud path is taken if the page asks for the network, if mesh is disconnected,
            // or if there is no uuid. For example, {"isFromNetwork":false} with mesh connected and
            // a uuid set goes to the mesh path.
            getRemoteProperties(handler)
            return
        } else {
            getMeshProperties(msg, handler)
        }
    }

    /**
     * 获取云端属性
     */
    private fun getRemoteProperties(handler: CompletionHandler<Any?>?) {
        MXLog.d(TAG, "getRemoteProperties()")
        // The request runs off the main thread, so the handler is completed on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {

            val params: MutableMap<String, String> = mutableMapOf()
            params["iotid"] = iotId
            // The repository expects the key "iotid" in lowercase.
            val deviceProperties = apiRepository.getAllProperties(params)
            if (NetState.SUCCESS == deviceProperties.state) {
                // The response data is turned into a string and parsed again, so the page receives
                // a JSONObject.
                val data = deviceProperties.data.toString()
                MXLog.d(TAG, "complete->$data")
                handler?.complete(JSONObject(data))
            } else {
                val error = JSONObject()
                // Failures use the same code/msg shape as mesh errors. The message falls back to
                // "error" when it is null.
                error.put("code", deviceProperties.state.code)
                error.put("msg", deviceProperties.state.message ?: "error")
                MXLog.d(TAG, "complete->$error")
                handler?.complete(error)
            }
        }
    }

    /**
     * 获取网状网属性，根据 mesh 网络接口获取
     */
    private fun getMeshProperties(msg: Any, handler: CompletionHandler<Any?>?) {
        JSONObject(msg.toString())
        MeshSDKManage.getAllProperties(uuid, object : MapCallback() {
            override fun onResult(result: Map<String, Any>) {
                val properties = JSONObject()
                val attrConfig = HomeAttrManager.getAttrConfig()
                // With no attribute config, properties stays empty but is still returned to the
                // page.
                if (attrConfig != null) {
                    AttrMappingUtil.parseMeshAccordingToAttr(result,
                            JSONObject(attrConfig), properties)
                }
                if (properties.has("LightMode")) {
                    // Expects LightMode.value to be an integer. A non-numeric value throws inside
                    // the callback.
                    mCurrentState["LightMode"] = properties.getJSONObject("LightMode").getInt("value")
                }
                if (properties.has("HSVColor")) {
                    mCurrentState["HSVColor"] = properties.getJSONObject("HSVColor")["value"]
                }
                MXLog.d(TAG, "complete=>$properties")
                handler?.complete(properties)
            }

            override fun onError(callbackMsg: CallbackMsg) {
                super.onError(callbackMsg)
                // Mesh failures reach the page as a {code, msg} object, not as an exception.
                val error = JSONObject()
                error.put("code", callbackMsg.code)
                error.put("msg", callbackMsg.msg)
                MXLog.d(TAG, "complete->$error")
                handler?.complete(error)
            }
        })
    }

    @JavascriptInterface
    fun setProperties(msg: Any, handler: CompletionHandler<Any?>?) {
        MXLog.d(TAG, "setProperties()->$msg")
        val jsonObject = JSONObject(msg.toString())
        var mask: String? = null
        // mask stays null unless a payload can be built, and a null mask means nothing is sent and
        // no reply is given.
        if (isHexTextMsg) {
            if (jsonObject.has("hex")) {
                mask = jsonObject.getString("hex")
            }
        } else {
            if (jsonObject.has("data")) {
                val dataStr = jsonObject.getString("data")
                // "data" holds a JSON string nested inside the outer JSON, so it is parsed a
                // second time into a map.
                val dataMap = JsonUtil.fromJson(dataStr, Map::class.java) as Map<String, Any>
                val attTypes = AttrMappingUtil.transcodingMapping(dataMap)
                // If none of the data keys map to attribute types, the result is empty and nothing
                // is sent.
                if (attTypes.isNotEmpty()) {
                    mask = MeshHelper.combineAttTypeAndAttValue(attTypes)
                }
            }
        }
        mask?.let {
            // The map returned from the group send is relayed to the cloud, off the main thread.
            MeshSDKManage.senDeviceGroupMsg(groupAddress, it) { map ->
                CoroutineScope(Dispatchers.IO).launch {
                    deviceRepository.sendCloudMeshMessage(map)
                }
            }

            // Success is reported as soon as the send is issued, not after the device acknowledges
            // it.
            setPropertiesSuccess(handler)
        }
    }

    @JavascriptInterface
    fun setPropertiesPre(msg: Any, handler: CompletionHandler<Any?>?) {
        MXLog.d(TAG, "setPropertiesPre()->$msg")
        try {
            // Expects data.LightScene.Enable as an integer. A missing key throws JSONException,
            // which is caught below, and the handler is not completed.
            val data = JSONObject(msg.toString()).getJSONObject("data") ?: return
            val enable = data.getJSONObject("LightScene").getInt("Enable")
            meshGroupAddress(groupAddress).start(enable)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     *  "msgBody"  "opCode" "groupAddress"
     */
    @JavascriptInterface
    fun sendMeshMessage(msg: Any?, handler: CompletionHandler<Any?>?) {
        MXLog.d(TAG, "sendMeshMessage()-->msg=>$msg")
        if (msg == null) return

        val jsonObject = JSONObject(msg.toString())
        if (!jsonObject.has("msgBody")) {
            return
        }
        if (!jsonObject.has("groupAddress")) {
            return
        }
        val msgBody: String = jsonObject.getString("msgBody")

        // "12" is used as the opCode when the page gives none.
        var opCode = "12"
        if (jsonObject.has("opCode")) {
            opCode = jsonObject.getString("opCode")
        }
        // This local shadows the constructor's groupAddress. It is parsed as hex, for example
        // "C001" becomes 49153.
        val groupAddress: String = jsonObject.getString("groupAddress")
        var isFormNetwork = false
        if (jsonObject.has("isFromNetwork")) {
            isFormNetwork = jsonObject.getBoolean("isFromNetwork")
        }
        // A group address that is not valid hex throws NumberFormatException here, before anything
        // is sent.
        val gpAddressInt = groupAddress.toInt(16)
        MeshSDKManage.senDeviceGroupMsg(gpAddressInt, msgBody, 0, isFormNetwork, opCode) { map ->
            CoroutineScope(Dispatchers.IO).launch {
                deviceRepository.sendCloudMeshMessage(map)
            }
        }
        setPropertiesSuccess(handler)
    }

    /**
     * 设置成功返回值
     */
    private fun setPropertiesSuccess(handler: CompletionHandler<Any?>?) {
        // This is the fixed reply for every write: {"code":200,"success":true}.
        val jsonObject = JSONObject()
        jsonObject.put("code", 200)
        jsonObject.put("success", true)
        handler?.complete(jsonObject)
    }

    @JavascriptInterface
    fun actionLinkage(msg: Any?, handler: CompletionHandler<Any?>?) {

    }
}
