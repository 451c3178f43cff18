/*
 * Connects a device-control web page to one device: it answers JavaScript calls through DSBridge
 * completion handlers and pushes later updates through one stored subscription handler. Property
 * reads and writes go over the local Bluetooth mesh when it is connected and the device is owned
 * with a non-empty uuid. Otherwise they go to the cloud through DeviceRepository on an IO
 * coroutine. The page must call registThing before updateDeviceStatus, updateMeshProperties or
 * setDeviceWarnInfo can push anything. setProperties stamps handlerTime, and the property pushes
 * and a one-second timer use that stamp to hold back updates for a while after each write;
 * onDestroy stops the timer and drops the handler.
 */
package com.belderix.mxapp.page.device.ui.bridge

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.lib_http.response.NetState
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback
import wendu.lib_dsbridge.CompletionHandler

/**
 * Bridge for one device identified by iotId. The two initial status values stay fixed for the
 * object's life; getStatus reports them, and updateDeviceStatus falls back to them.
 */
class DeviceBridgeJsApi(
    iotId: String,
    uuid: String? = null,
    isShareDevice: Boolean,
    initRemoteStatus: Int,
    initLocalStatus: Int,
    context: Activity,
    private val productKey: String
) : RhythmBridgeJsApi(context) {
    companion object {
        private const val TAG = "DeviceBridgeJsApi"
    }

    /**
     * Created on first use, which is the first cloud read or write.
     */
    private val apiRepository by lazy { DeviceRepository() }

    private val iotId: String
    private val isShareDevice: Boolean
    private val initRemoteStatus: Int
    private val initLocalStatus: Int
    /**
     * Caches the last LightMode and HSVColor values read over the mesh; in this class only the
     * result callback in getMeshProperties writes to it.
     */
    private val mCurrentState: MutableMap<String, Any> = mutableMapOf()

    /**
     * 消息订阅句柄
     */
    private var subscribeHandler: CompletionHandler<Any>? = null
    /**
     * Set from registThing's "hex" flag. When true, updateMeshProperties forwards the raw report
     * bytes as a hex string instead of mapped properties.
     */
    private var isHexTextMsg: Boolean = false

    /**
     * Mesh消息推送控制方式：0-实时推送，1-每秒推送一次
     */
    private var messageControl = 1
    /**
     * May be null. getPropertiesFull, setProperties and setPropertiesPre take the mesh path only
     * when it is non-empty.
     */
    private var uuid: String? = uuid

    /**
     * Time in milliseconds of the latest setProperties call. It starts at 0, so before any write
     * the 3000 ms and 10000 ms hold windows have long passed and updates go out at once.
     */
    private var handlerTime = 0L

    // 延迟推送的消息队列
    private val delayMessageQueue: MutableMap<String, JSONObject> = ConcurrentHashMap()
    /**
     * Created once, by the first registThing call, and run by timer to flush the held "mesh" and
     * "remote" entries. delayMessageQueue is a ConcurrentHashMap because this Timer thread reads
     * and removes entries while pushes from other calls write them.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    init {
        this.iotId = iotId
        this.isShareDevice = isShareDevice
        this.initRemoteStatus = initRemoteStatus
        this.initLocalStatus = initLocalStatus
    }

    /**
     * Cancels the flush task and its timer thread and clears the handler. Later pushes then skip
     * sending, because they check the handler first or call it with ?.
     */
    fun onDestroy() {
        MXLog.i(TAG, "onDestroy()")
        timerTask?.cancel()
        timer?.cancel()
        subscribeHandler = null
    }

    /**
     * status is the bitwise OR of the two values. For example, remote 0 and local 1 give 1, so
     * status is nonzero whenever either side is nonzero.
     */
    @JavascriptInterface
    fun getStatus(msg: Any?, handler: CompletionHandler<JSONObject>) {
        val json = JSONObject()
        json.put("remoteStatus", initRemoteStatus)
        json.put("localStatus", initLocalStatus)
        json.put("status", initRemoteStatus or initLocalStatus)
        MXLog.d(TAG, "getStatus()->$json")
        handler.complete(json)
    }

    /**
     * Parses msg as a JSON object and keeps handler for all later pushes. messageControl and hex
     * are read only when present and non-null, so omitted keys keep their earlier values. Repeated
     * calls replace the handler but reuse the single timer task.
     */
    @JavascriptInterface
    fun registThing(msg: Any, handler: CompletionHandler<Any>?) {
        val msgStr = msg.toString()
        MXLog.d(TAG, "registThing() msg: $msgStr")
        val jsonObject = JSONObject(msgStr)
        if (!jsonObject.isNull("messageControl")) {
            messageControl = jsonObject.getInt("messageControl")
        }
        if (!jsonObject.isNull("hex")) {
            isHexTextMsg = jsonObject.getBoolean("hex")
        }
        subscribeHandler = handler
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    val now = System.currentTimeMillis()
                    // Held mesh updates go out once 3000 ms have passed since handlerTime. For
                    // example, a write at t=0 and an update held at t=500 go out at the first tick
                    // at or after t=3000.
                    if (now - handlerTime >= 3000) {
                        val msgObj = delayMessageQueue["mesh"]
                        if (msgObj != null) {
                            MXLog.d(TAG, "delay setProgressData-->$msgObj")
                            subscribeHandler!!.setProgressData(msgObj)
                            // The two-argument remove deletes the entry only if it is still the
                            // object just sent. An update queued meanwhile by updateMeshProperties
                            // therefore stays for the next tick.
                            delayMessageQueue.remove("mesh", msgObj)
                        }
                    }
                    // Held cloud updates wait longer: 10000 ms after the last write.
                    if (now - handlerTime >= 10000) {
                        val msgObj = delayMessageQueue["remote"]
                        if (msgObj != null) {
                            MXLog.d(TAG, "delay setProgressData-->$msgObj")
                            subscribeHandler!!.setProgressData(msgObj)
                            delayMessageQueue.remove("remote")
                        }
                    }
                }
            }
            // Passing Date() as the start makes the first run immediate; after that the task runs
            // every 1000 ms.
            timer = Timer().also { it.schedule(timerTask!!, Date(), 1000) }
        }
    }

    /**
     * Reads over the mesh only when isFromNetwork is absent or false, the mesh is connected, uuid
     * is non-empty and the device is not shared. Every other case falls through to the cloud read.
     */
    @JavascriptInterface
    fun getPropertiesFull(msg: Any, handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "getPropertiesFull()->$msg")
        val msgObject = JSONObject(msg.toString())
        val isFromNetwork = if (msgObject.has("isFromNetwork")) msgObject.getBoolean("isFromNetwork") else false
        if (!isFromNetwork && MeshHelper.isConnected()) {
            if (!uuid.isNullOrEmpty() && !isShareDevice) {
                getMeshProperties(msg, handler)
                return
            }
        }
        getRemoteProperties(handler)
    }

    /**
     * Completes, from the IO coroutine, with the cloud property map converted to JSON. On failure
     * it completes with the NetState code and message, and the message defaults to "error".
     */
    private fun getRemoteProperties(handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "getRemoteProperties()")
        CoroutineScope(Dispatchers.IO).launch {
            val response = apiRepository.getAllProperties(mapOf(
                Pair("iotid", iotId)
            ))
            if (NetState.SUCCESS == response.state) {
                val responseMap = response.data as Map<String, Any>
                MXLog.d(TAG, "complete->$responseMap")
                handler?.complete(JSONObject(JsonUtil.toJson(responseMap)))
            } else {
                val errorJson = JSONObject()
                errorJson.put("code", response.state.code)
                errorJson.put("msg", response.state.message ?: "error")
                MXLog.d(TAG, "complete->$errorJson")
                handler?.complete(errorJson)
            }
        }
    }

    @JavascriptInterface
    fun setProperties(msg: Any, handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "setProperties()->$msg")
        val msgObject = JSONObject(msg.toString())
        // The time is stamped before routing, so mesh and cloud writes both open the hold windows
        // used by the update pushes and the timer.
        handlerTime = System.currentTimeMillis()
        val isFromNetwork = if (msgObject.has("isFromNetwork")) msgObject.getBoolean("isFromNetwork") else false
        // Uses the same routing rule as getPropertiesFull. Mesh writes receive the already parsed
        // object.
        if (!isFromNetwork && MeshHelper.isConnected()) {
            if (!uuid.isNullOrEmpty() && !isShareDevice) {
                setMeshProperties(msgObject, handler)
                return
            }
        }
        setRemoteProperties(msgObject, handler)
    }

    /**
     * Acts only on the mesh path: it reads data.LightScene.Enable as an int and passes it to
     * uuid(uuid).start. Otherwise it logs a warning. A malformed message is caught as a
     * JSONException and printed.
     */
    @JavascriptInterface
    fun setPropertiesPre(msg: Any, handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "setPropertiesPre()->$msg")
        val msgObject: JSONObject
        try {
            msgObject = JSONObject(msg.toString())
            val dataObj = msgObject.getJSONObject("data") ?: return
            val isFromNetwork = if (msgObject.has("isFromNetwork")) msgObject.getBoolean("isFromNetwork") else false
            if (!isFromNetwork && MeshHelper.isConnected()) {
                if (!uuid.isNullOrEmpty() && !isShareDevice) {
                    val pred = dataObj.getJSONObject("LightScene").getInt("Enable")
                    uuid(uuid!!).start(pred)
                    return
                }
            }
            MXLog.w(TAG, "暂不支持或设备本地离线")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun actionLinkage(msg: Any?, handler: CompletionHandler<Any>?) {
        if (msg == null) {
            return
        }
        val msgObject = JSONObject(msg.toString())
        val isFromNetwork = if (msgObject.has("isFromNetwork")) msgObject.getBoolean("isFromNetwork") else false
        var data: JSONObject? = null
        var attrType: String? = null
        // -1 marks a missing specKey. If data, opCode or specKey is absent, the JSONException
        // leaves the defaults, and the checks below return early.
        var specKey = -1
        try {
            data = msgObject.getJSONObject("data")
            attrType = data.getString("opCode")
            specKey = data.getInt("specKey")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (specKey == -1) {
            Log.e(TAG, "specKey 为空")
            return
        }
        if (TextUtils.isEmpty(attrType)) {
            Log.e(TAG, "attrType 为空")
            return
        }
        uuid?.let {
            val node = MeshHelper.getNodeByIdentify(it)
            if (node != null) {
                // Formats the unicast address as four uppercase hex digits before reordering; for
                // example, 5 becomes "0005".
                val unicastAddressHex = String.format("%04X", node.unicastAddress)
                val organizedAddr = MeshSDKManage.string4Reverse(unicastAddressHex)
                val opCode = MeshSDKManage.string4Reverse(attrType!!)
                // Joins, in this order, "1000", the reordered address, the reordered opCode, "0"
                // and specKey's decimal digits. For example, specKey 3 appends "03".
                val command = "1000" + organizedAddr + opCode + "0" + specKey
                // The send goes remote when the page asks for the network or when uuid is empty.
                val isRemote = isFromNetwork || it.isEmpty()
                // The callback forwards the resulting map to the cloud on an IO coroutine.
                MeshSDKManage.senDeviceGroupMsg(0xD003, command, isRemote = isRemote
                ) { resultDtMap ->
                    CoroutineScope(Dispatchers.IO).launch {
                        deviceRepository.sendCloudMeshMessage(resultDtMap)
                    }
                }
            }
        }
    }

    /**
     * Sends a raw message body. It returns silently on a null msg or a missing msgBody, and opCode
     * defaults to "12".
     */
    @JavascriptInterface
    fun sendMeshMessage(msg: Any?, handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "sendMeshMessage()-->msg=>$msg")
        if (msg == null) {
            return
        }
        val jsonObject = JSONObject(msg.toString())
        if (!jsonObject.has("msgBody")) {
            return
        }
        val msgBody = jsonObject.getString("msgBody")
        var opCode = "12"
        if (jsonObject.has("opCode")) {
            opCode = jsonObject.getString("opCode")
        }
        // Group branch. repeatNum defaults to 2, and groupAddress is parsed as hex, so "00FF"
        // becomes 255. Success is reported right after the hand-off, without waiting for the send
        // result.
        if (jsonObject.has("groupAddress")) {
            val groupId = jsonObject.getString("groupAddress")
            var repeatNum = 2
            if (jsonObject.has("repeatNum")) {
                repeatNum = jsonObject.getInt("repeatNum")
            }
            val isFromNetwork = if (jsonObject.has("isFromNetwork")) jsonObject.getBoolean("isFromNetwork") else false
            val groupAddress = groupId.toInt(16)
            MeshSDKManage.senDeviceGroupMsg(groupAddress, msgBody, repeatNum, isFromNetwork, opCode
            ) { resultDtMap ->
                CoroutineScope(Dispatchers.IO).launch {
                    deviceRepository.sendCloudMeshMessage(resultDtMap)
                }
            }
            setPropertiesSuccess(handler)
        } else {
            // The target defaults to this device's uuid unless the page gives dstUUID.
            var dstUUID = uuid
            if (jsonObject.has("dstUUID")) {
                dstUUID = jsonObject.getString("dstUUID")
            }
            val isFromNetwork = if (jsonObject.has("isFromNetwork")) jsonObject.getBoolean("isFromNetwork") else false
            if (!isFromNetwork && MeshHelper.isConnected()) {
                var timeout : Long = 0
                if (jsonObject.has("timeout")) {
                    timeout = jsonObject.getLong("timeout")
                }
                // A positive timeout asks for an acknowledged send with that timeout; 0 or an
                // absent timeout sends unacknowledged. Success is reported from the callback.
                val isAck = timeout > 0
                MeshHelper.sendTargetDeviceMessage(dstUUID!!, 0, opCode, msgBody, object : MapCallback() {
                    override fun onResult(result: Map<String, Any>) {
                        setPropertiesSuccess(handler)
                    }
                }, isAck, false, timeout)
            } else {
                // Used when the mesh is not usable or the network is asked for. It builds vendor
                // opcode bytes from the hex opCode and MeshHelper.COMPANY_IDENTIFIER, and the
                // parsed result goes to the cloud. Nothing is sent when no node matches.
                val node = MeshHelper.getNodeByIdentify(dstUUID!!)
                if (node != null) {
                    val unicast = node.unicastAddress
                    val opCodeStr = ByteUtil.bytesToHexString(
                        MeshParserUtils.createVendorOpCode(opCode.toInt(16), MeshHelper.COMPANY_IDENTIFIER))
                    MeshSDKManage.parseDataToCloud(opCodeStr, unicast, msgBody, 1
                    ) { resultDtMap ->
                        CoroutineScope(Dispatchers.IO).launch {
                            deviceRepository.sendCloudMeshMessage(resultDtMap)
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes a "status" message. A null argument falls back to the initial value, and "value" is
     * their OR, as in getStatus.
     */
    fun updateDeviceStatus(state: Int? = null, meshState: Int? = null) {
        MXLog.d(TAG, "updateDeviceStatus()")
        // 回传设备状态变化的信息
        if (subscribeHandler != null) {
            val json = JSONObject()
            val remoteKey = state ?: initRemoteStatus
            val localKey = meshState ?: initLocalStatus
            json.put("type", "status")
            val data = JSONObject()
            data.put("remoteStatus", remoteKey)
            data.put("localStatus", localKey)
            data.put("value", remoteKey or localKey)
            json.put("data", data)
            MXLog.d(TAG, "setProgressData()->$json")
            subscribeHandler!!.setProgressData(json)
        }
    }

    /**
     * Forwards a mesh report to the page, as raw hex or as mapped properties depending on
     * isHexTextMsg.
     */
    fun updateMeshProperties(dtMap: Map<String, Any>) {
        MXLog.d(TAG, "updateMeshProperties()")
        if (subscribeHandler != null) {
            val json = JSONObject()
            if (isHexTextMsg) {
                // 十六进制透传
                json.put("type", "hex")
                // A report without "data" gives an empty hex string.
                if (dtMap.containsKey("data")) {
                    val bytes = dtMap["data"] as ByteArray?
                    val hex = ByteUtil.bytesToHexString(bytes!!)
                    json.put("data", hex)
                } else {
                    json.put("data", "")
                }
            } else {
                // 转换结果
                json.put("type", "property")
                // Property mode translates the map through HomeAttrManager.attrConfig; with no
                // config, the page receives an empty object.
                val data = HomeAttrManager.attrConfig?.let { AttrMappingUtil.messageTranscoding(dtMap, it) } ?: JSONObject()
                json.put("data", data)
            }
            // With messageControl 1, a report arriving within 3000 ms of a write replaces any held
            // "mesh" entry, so the timer delivers only the latest one. Any other value pushes at
            // once.
            if (messageControl == 1) {
                val now = System.currentTimeMillis()
                if (now - handlerTime >= 3000L) {
                    MXLog.d(TAG, "setProgressData()->$json")
                    subscribeHandler!!.setProgressData(json)
                } else {
                    MXLog.d(TAG, "push to delay queue->$json")
                    delayMessageQueue["mesh"] = json
                }
            } else {
                MXLog.d(TAG, "setProgressData()->$json")
                subscribeHandler!!.setProgressData(json)
            }
        }
    }

    /**
     * Works like updateMeshProperties but uses the 10000 ms window and the "remote" key. The
     * message is built even without a handler: an immediate push is then skipped, but a held one
     * still queues.
     */
    fun updateRemoteProperties(itemJson: JSONObject) {
        MXLog.d(TAG, "updateRemoteProperties()")
        val json = JSONObject()
        json.put("type", "property")
        json.put("data", itemJson)
        if (messageControl == 1) {
            val now = System.currentTimeMillis()
            if (now - handlerTime >= 10000L) {
                Log.d(TAG, "setProgressData()->$json")
                subscribeHandler?.setProgressData(json)
            } else {
                MXLog.d(TAG, "push to delay queue->$json")
                delayMessageQueue["remote"] = json
            }
        } else {
            MXLog.d(TAG, "setProgressData()->$json")
            subscribeHandler?.setProgressData(json)
        }
    }

    /**
     * Without "hex", each identifier in data (an array or a single string) is mapped to its
     * attribute type by findAttrTypeByIdentifier. Each type is reordered by string4Reverse, and
     * the results are concatenated into the query key; absent data gives an empty key. The reply
     * is parsed into JSON according to attrConfig.
     */
    private fun getMeshProperties(msg: Any, handler: CompletionHandler<Any>?) {
        val msgStr = msg.toString()
        val msgObject = JSONObject(msgStr)
        if (msgObject.isNull("hex")) {
            var identifyKey = ""
            if (msgObject.has("data")) {
                val dataObject = msgObject["data"]
                var identifyList: MutableList<String> = mutableListOf()
                if (dataObject is JSONArray) {
                    val jsonArray = dataObject
                    identifyList = ArrayList()
                    for (i in 0 until jsonArray.length()) {
                        val identifier = jsonArray.getString(i)
                        identifyList.add(identifier)
                    }
                    identifyList = AttrMappingUtil.findAttrTypeByIdentifier(identifyList).toMutableList()
                } else if (dataObject is String) {
                    val identifier = dataObject
                    identifyList = AttrMappingUtil.findAttrTypeByIdentifier(mutableListOf(identifier)).toMutableList()
                }
                val keyBuilder = StringBuilder()
                for (identify in identifyList) {
                    keyBuilder.append(MeshSDKManage.string4Reverse(identify))
                }
                identifyKey = keyBuilder.toString()
            }
            MeshSDKManage.getMsg(uuid!!, identifyKey, object : MapCallback() {
                override fun onResult(dtMap: Map<String, Any>) {
                    val data = JSONObject()
                    HomeAttrManager.attrConfig?.let {
                        AttrMappingUtil.parseMeshAccordingToAttr(dtMap, JSONObject(it), data)
                    }
                    // Caches these two values in mCurrentState before completing.
                    if (data.has("LightMode")) {
                        mCurrentState["LightMode"] = data.getJSONObject("LightMode").getInt("value")
                    }
                    if (data.has("HSVColor")) {
                        mCurrentState["HSVColor"] = data.getJSONObject("HSVColor")["value"]
                    }
                    MXLog.d(TAG, "complete=>$data")
                    handler?.complete(data)
                }

                // Failures complete with the callback's code and msg through resultFailed.
                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    resultFailed(handler, callbackMsg.code, callbackMsg.msg)
                }
            }, true, true, 5000L)
        } else {
            // Hex mode sends the given hex as the body and completes with the reply's "data" bytes
            // as a hex string.
            val messageBody = msgObject.getString("hex")
            MeshSDKManage.getMsg(uuid!!, messageBody, object : MapCallback() {
                override fun onResult(dtMap: Map<String, Any>) {
                    if (dtMap.containsKey("data")) {
                        val bytes = dtMap["data"] as ByteArray
                        handler?.complete(ByteUtil.bytesToHexString(bytes))
                    }
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    resultFailed(handler, callbackMsg.code, callbackMsg.msg)
                }
            }, true, true, 5000L)
        }
    }

    /**
     * The shared success reply {"code":0,"success":true}, used by mesh, group and cloud writes.
     */
    private fun setPropertiesSuccess(handler: CompletionHandler<Any>?) {
        val json = JSONObject()
        json.put("code", 0)
        json.put("success", true)
        handler?.complete(json)
    }

    /**
     * Completes with a code and msg error object; it is public, unlike the success helper.
     */
    fun resultFailed(handler: CompletionHandler<Any>?, code: Int, msg: String?) {
        val errorJson = JSONObject()
        errorJson.put("code", code)
        errorJson.put("msg", msg)
        MXLog.d(TAG, "resultFailed->$errorJson")
        handler?.complete(errorJson)
    }

    /**
     * "hex" is taken as is and wins over "data". Otherwise the data JSON becomes a map,
     * transcodingMapping converts it, and combineAttTypeAndAttValue joins the result. An empty
     * mapping, or neither key, sends nothing.
     */
    private fun setMeshProperties(msgObject: JSONObject, handler: CompletionHandler<Any>?) {
        var messageBody: String? = null
        if (msgObject.has("hex")) {
            messageBody = msgObject.getString("hex")
        } else if (msgObject.has("data")) {
            val data = msgObject.getString("data")
            val dtMap = JsonUtil.fromJson(data, MutableMap::class.java) as MutableMap<String, Any>
            val msgList = AttrMappingUtil.transcodingMapping(dtMap)
            if (msgList.isNotEmpty()) {
                messageBody = MeshHelper.combineAttTypeAndAttValue(msgList)
            }
        }
        if (messageBody != null) {
            // A messageType of "unack" sends through setUnAckMsg with no result callback. Any
            // other value uses setMsg and reports success from its callback.
            if ("unack" == msgObject.optString("messageType")) {
                MeshSDKManage.setUnAckMsg(uuid!!, messageBody)
            } else {
                MeshSDKManage.setMsg(uuid!!, messageBody, object : MapCallback() {
                    override fun onResult(result: Map<String, Any>) {
                        setPropertiesSuccess(handler)
                    }
                })
            }
        }
    }

    /**
     * Parses the "data" string into a map and posts it with iotid as "items". A message without
     * "data" sends nothing. The reply is the success object or code and msg with "error" as the
     * default.
     */
    private fun setRemoteProperties(msgObject: JSONObject, handler: CompletionHandler<Any>?) {
        var data: String? = null
        if (msgObject.has("data")) {
            data = msgObject.getString("data")
        }
        if (data != null) {
            val dataMap = JsonUtil.fromJson(data, MutableMap::class.java) as MutableMap<String, Any>
            CoroutineScope(Dispatchers.IO).launch {
                val params = mapOf(Pair("iotid", iotId), Pair("items", dataMap))
                val response = apiRepository.setProperties(params)
                if (NetState.SUCCESS == response.state) {
                    setPropertiesSuccess(handler)
                } else {
                    val errorJson = JSONObject()
                    errorJson.put("code", response.state.code)
                    errorJson.put("msg", response.state.message ?: "error")
                    MXLog.d(TAG, "complete->$errorJson")
                    handler?.complete(errorJson)
                }
            }
        }
    }

    /**
     * Forwards a warning as an "event" only when its iotId equals this bridge's iotId. Warnings
     * without iotId, or for other devices, are ignored.
     */
    fun setDeviceWarnInfo(data: String) {
        val warnJson = JSONObject(data)
        if (warnJson.has("iotId")) {
            val iotId = warnJson.getString("iotId")
            MXLog.i(TAG, "setDeviceInfo--> data: $data,  this.iotId: ${this.iotId}")
            if (iotId == this.iotId) {
                val eventJson = JSONObject()
                eventJson.put("type", "event")
                eventJson.put("data", warnJson)
                subscribeHandler?.setProgressData(eventJson)
            }
        }
    }
}
