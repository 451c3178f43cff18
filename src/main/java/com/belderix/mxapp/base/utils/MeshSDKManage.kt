package com.belderix.mxapp.base.utils

import no.nordicsemi.android.mesh.utils.MeshParserUtils
import java.util.Locale
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

/**
 * Mesh消息的业务封装
 *
 * Vendor opcodes: "10" reads attributes, "11" writes them with a reply, "12" writes them without
 * one. Attribute values travel little-endian, so hex built big-endian goes through
 * string4Reverse.
 */
object MeshSDKManage {

    private const val OPCODE_GET = "10"
    private const val OPCODE_SET = "11"
    private const val OPCODE_SET_UNACK = "12"

    // 设备组：追加一个组（服务 + 地址），删除一个组（地址）
    private const val ATTR_ADD_GROUP = "000D"
    private const val ATTR_DEL_GROUP = "000E"

    /**
     * Whether a found proxy node may be connected to; pairing and OTA screens turn it off.
     */
    var isConnectProxy = true
        private set

    fun setConnectProxy(isConnect: Boolean) {
        isConnectProxy = isConnect
    }

    /**
     * Reverses the byte order of a hex string: "1A2B" gives "2B1A", "11223344" gives "44332211".
     */
    fun string4Reverse(hex: String): String {
        val sb = StringBuilder(hex.length)
        var end = hex.length
        while (end >= 2) {
            sb.append(hex, end - 2, end)
            end -= 2
        }
        if (end == 1) sb.append(hex[0])
        return sb.toString()
    }

    fun stringReversedToLittleEndian(hex: String): String = string4Reverse(hex)

    /**
     * Three version bytes as hex, e.g. "010203" gives "1.2.3".
     */
    fun generateVersionName(hex: String): String =
        hex.chunked(2).filter { it.length == 2 }.joinToString(".") { it.toInt(16).toString() }

    fun setMsg(
        uuid: String,
        title: List<Pair<String, String?>>,
        callback: MapCallback?,
        transitionReliable: Boolean = false,
        animation: Boolean = false,
        timeoutMillis: Long = 1500L
    ) {
        MeshHelper.sendTargetDeviceMessage(uuid, 0, OPCODE_SET, title, callback, transitionReliable, animation, timeoutMillis)
    }

    fun setMsg(
        uuid: String,
        hex: String,
        callback: MapCallback?,
        transitionReliable: Boolean = false,
        animation: Boolean = false,
        timeoutMillis: Long = 1500L
    ) {
        MeshHelper.sendTargetDeviceMessage(uuid, 0, OPCODE_SET, hex, callback, transitionReliable, animation, timeoutMillis)
    }

    fun getMsg(uuid: String, params: List<Pair<String, String?>>, callback: MapCallback?) {
        MeshHelper.sendTargetDeviceMessage(uuid, 0, OPCODE_GET, params, callback)
    }

    fun getMsg(
        uuid: String,
        hex: String,
        callback: MapCallback?,
        transitionReliable: Boolean = false,
        animation: Boolean = false,
        timeoutMillis: Long = 1500L
    ) {
        MeshHelper.sendTargetDeviceMessage(uuid, 0, OPCODE_GET, hex, callback, transitionReliable, animation, timeoutMillis)
    }

    fun setUnAckMsg(uuid: String, params: List<Pair<String, String?>>) {
        MeshHelper.sendTargetDeviceMessage(uuid, 0, OPCODE_SET_UNACK, params)
    }

    fun setUnAckMsg(uuid: String, hex: String) {
        MeshHelper.sendTargetDeviceMessage(uuid, 0, OPCODE_SET_UNACK, hex)
    }

    /**
     * Reads every attribute type of the home's attribute config; nothing is sent without one.
     */
    fun getAllProperties(uuid: String, callback: MapCallback?) {
        val attrConfig = HomeAttrManager.getAttrConfig() ?: return
        val params = JSONObject(attrConfig).keys().asSequence().map { Pair<String, String?>(it, null) }.toList()
        if (params.isNotEmpty()) getMsg(uuid, params, callback)
    }

    /**
     * Group messages go over mesh while a proxy is connected and isRemote is false, sent
     * repeatNum + 1 times; otherwise dataListener gets the message for the cloud gateway
     * (see parseDataToCloud).
     */
    fun senDeviceGroupMsg(
        groupAddress: Int,
        msgBody: String,
        repeatNum: Int = 0,
        isRemote: Boolean = false,
        opCode: String = OPCODE_SET_UNACK,
        dataListener: ((Map<String, Any>) -> Unit)? = null
    ) {
        if (!isRemote && MeshHelper.isConnected()) {
            MeshHelper.sendGroupMessage(groupAddress, opCode, msgBody, repeatNum + 1)
        } else {
            val vendorOpCode = ByteUtil.bytesToHexString(
                MeshParserUtils.createVendorOpCode(opCode.toInt(16), MeshHelper.COMPANY_IDENTIFIER)
            )
            parseDataToCloud(vendorOpCode, groupAddress, msgBody, repeatNum + 1) { dataListener?.invoke(it) }
        }
    }

    fun senDeviceGroupMsg(groupAddress: Int, msgBody: String, callback: ((Map<String, Any>) -> Unit)?) {
        senDeviceGroupMsg(groupAddress, msgBody, dataListener = callback)
    }

    /**
     * The message the cloud gateway sends into the mesh for the app: home_id, address (four hex
     * digits), opcode (the vendor opcode hex), data (tid + body hex) and repeat.
     */
    fun parseDataToCloud(
        opCode: String,
        address: Int,
        msgBody: String,
        repeatNum: Int,
        listener: (Map<String, Any>) -> Unit
    ) {
        listener(
            mapOf(
                "home_id" to HomeManager.CURRENT_HOME_ID,
                "address" to String.format(Locale.US, "%04X", address),
                "opcode" to opCode,
                "data" to MeshHelper.generateTid() + msgBody,
                "repeat" to repeatNum
            )
        )
    }

    /**
     * Scans when permission, location service and Bluetooth allow it; the callback gets the three
     * checks either way.
     */
    fun checkPermissionAndStartScan(callback: ((Boolean, Boolean, Boolean) -> Unit)? = null) {
        PermissionUtil.checkFindBlePermission { permission, location, bluetooth ->
            if (permission && location && bluetooth) {
                MeshHelper.startScan()
            }
            callback?.invoke(permission, location, bluetooth)
        }
    }

    /**
     * After a proxy connection: every group of the network goes into the proxy filter again.
     */
    fun subscribeGroups() {
        MeshHelper.getAllGroup()?.forEach {
            MeshHelper.createGroup(it.name, it.address)
        }
    }

    /**
     * Adds one group (service 0) to the device's groups; true when the device answers status 0.
     */
    fun addDeviceGroup(uuid: String, groupAddress: Int, result: (Boolean) -> Unit) {
        val value = "00" + string4Reverse(String.format(Locale.US, "%04X", groupAddress))
        writeGroup(uuid, ATTR_ADD_GROUP, value, result)
    }

    /**
     * Removes one group from the device's groups; true when the device answers status 0.
     */
    fun delDeviceGroup(uuid: String, groupAddress: Int, result: (Boolean) -> Unit) {
        writeGroup(uuid, ATTR_DEL_GROUP, string4Reverse(String.format(Locale.US, "%04X", groupAddress)), result)
    }

    private fun writeGroup(uuid: String, attr: String, value: String, done: (Boolean) -> Unit) {
        setMsg(uuid, listOf(Pair<String, String?>(attr, value)), object : MapCallback() {
            override fun onResult(result: Map<String, Any>) {
                val status = (result[attr] as? ByteArray)?.let { ByteUtil.bytesToInt(it) } ?: -1
                done(status == 0)
            }

            override fun onError(callbackMsg: CallbackMsg) {
                done(false)
            }
        }, true)
    }
}
