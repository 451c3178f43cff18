/*
 * Runs a scene by sorting its actions into four paths, and also fetches device rules and formats
 * times. Actions with status 1, and valid groups whose nodes all have status 1, trigger one mesh
 * group message carrying the scene's vid. Devices with an iotid but no uuid go back to the caller
 * for cloud dispatch. Devices with a uuid get unacknowledged per-property mesh messages, and valid
 * groups get one combined property message per group address. Each mesh send runs in its own IO
 * coroutine that is not awaited, so the caller's callback may run before those sends finish.
 */
package com.belderix.mxapp.page.scene.utils

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.scene.utils.DeviceRuleManager
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper

object SceneManager {

    private const val TAG = "SceneManager"

    /**
     * Built on first use and shared by every rule request from this object.
     */
    private val viewModel by lazy {
        SceneViewModel()
    }

    fun getDeviceRuleV5(
        iotId: String,
        sceneId: Int,
        block: (hashMap: HashMap<Int, String>) -> Unit,
        error: (() -> Unit)? = null
    ) {
        val parmasMap: Map<String, Any> =
            mapOf(
                "home_id" to HomeManager.CURRENT_HOME_ID,
                "iotid" to iotId,
                "scene_id" to sceneId
            )
        // A non-null result is turned by DeviceRuleManager.assemblyRules into the map handed to
        // block. A null result calls neither block nor error, and a failed request calls error
        // only if one was given.
        viewModel.getDeviceRuleV5(parmasMap, {
            if (it != null) {
                DeviceRuleManager.assemblyRules(it.one_click, it.local_auto, block)
            }
        }, { error?.invoke() })
    }

    /**
     * 执行场景
     */
    fun executeScene(sceneBean: SceneBeanV2, cloudMesh: (code: Int, data: List<ItemsBeanV2>?) -> Unit) {
        // With no actions the method returns before cloudMesh is called, so the caller gets no
        // callback at all.
        if (sceneBean.actions.isEmpty()) {
            return
        }
        // Set when a status-1 action is seen, or when a valid group has all its nodes at status 1.
        var hasWritten = false
        val singleDevice = ArrayList<ItemsBeanV2>()
        val noAckDeviceList = ArrayList<ItemsBeanV2>()
        val groupList = HashMap<Int, ArrayList<PropertyBean>>()
        // Checks run in a fixed order: status 1 first, then a non-empty iotid, then a non-null
        // group_id. An action matching none of these is ignored.
        for (a in sceneBean.actions) {
            if (a.params.status == 1) {
                hasWritten = true
                continue
            }
            if (!a.params.iotid.isNullOrEmpty()) {
                // With no uuid the device is handled by the caller; with a uuid it is sent
                // directly. The contains check skips an action equal to one already queued.
                if (a.params.uuid.isNullOrEmpty()) {
                    singleDevice.add(a)
                } else {
                    if (a.params.status != 1) {
                        if (!noAckDeviceList.contains(a)) {
                            noAckDeviceList.add(a)
                        }
                    }
                }
            } else if (a.params.group_id != null) {
                if (a.params.valid == true) {//表示是mesh组
                    // Valid groups must carry nodes, since the !! throws on null.
                    val filter = a.params.nodes!!.filter {
                        it.status != 1
                    }
                    if (filter.isEmpty()) {
                        hasWritten = true
                    } else {
                        // A later action with the same group_address replaces the earlier one's
                        // properties, because the list is cleared before the new ones are added.
                        // The last action wins.
                        val mutableList: ArrayList<PropertyBean>? =
                            groupList[a.params.group_address]
                        if (mutableList == null) {
                            groupList[a.params.group_address!!] =
                                a.params.propertys as ArrayList<PropertyBean>
                        } else {
                            mutableList.clear()
                            mutableList.addAll(a.params.propertys!!)
                            groupList[a.params.group_address!!] = mutableList
                        }
                    }
                }
            }
        }
        // Sent once all actions are read, so each group gets one message.
        executeGroup(groupList)
        CoroutineScope(Dispatchers.IO).launch {
            // The connection is tested when the coroutine runs, not when the scene starts.
            if (hasWritten && MeshHelper.isConnected()) {
                // toByte keeps only the low 8 bits of vid, so a vid of 300 is sent as 44.
                val vidHex = "0780${ByteUtil.bytesToHexString(byteArrayOf(sceneBean.vid.toByte()))}"
                MXLog.i(
                    TAG,
                    "executeScene hasWritten = true, sendGroupMessage, hex=$vidHex"
                )
                MeshHelper.sendGroupMessage(
                    0xD003,
                    "13",
                    vidHex,
                    2
                )
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            noAckDeviceList.forEach {
                // Entries without a uuid are skipped, and the connection is checked again for each
                // device.
                if (it.params.uuid == null) {
                    return@forEach
                }
                val meshUuid = it.params.uuid
                if (MeshHelper.isConnected()) {
                    it.params.propertys?.forEach {
                        // Each property goes out as its own message. Types outside the listed ones
                        // are encoded as -1.
                        val value = when (it.dataType?.type) {
                            "bool" -> formatInt(it.value as Number)
                            "int" -> formatInt(it.value as Number)
                            "float" -> formatFloat(it.value as Number)
                            "double" -> formatDouble(it.value as Number)
                            "enum" -> formatInt(it.value as Number)
                            "struct" -> it.value as Map<String, Double>
                            else -> -1
                        }
                        val map = mapOf(it.identifier to value)
                        MeshSDKManage.setUnAckMsg(
                            meshUuid!!, AttrMappingUtil.transcodingMapping(map)
                        )
                    }
                }
            }
        }
        // This is a separate connection check from the coroutines above. When connected, the
        // cloud-bound list is delivered with code 1; otherwise code 0 and null are passed, and
        // that list is dropped.
        if (MeshHelper.isConnected()) {  //判断是否蓝牙连接
            cloudMesh(1, singleDevice)
        }else{
            cloudMesh(0,null)
        }
    }

    /**
     * Pads values below 10 with a leading zero, so (9, 5) gives "09:05" and (14, 30) gives
     * "14:30".
     */
    fun formatTime(hour: Int, minute: Int): String {
        val fHour = if (hour < 10) {
            "0$hour"
        } else {
            "$hour"
        }
        val fMinute = if (minute < 10) {
            "0$minute"
        } else {
            "$minute"
        }
        return "$fHour:$fMinute"
    }

    /**
     * 组控制
     */
    private fun executeGroup(groupList: HashMap<Int, ArrayList<PropertyBean>>) {
        CoroutineScope(Dispatchers.IO).launch {
            groupList.forEach { group ->
                val hexString = StringBuffer()
                group.value.forEach {
                    val value = when (it.dataType?.type) {
                        "bool" -> formatInt(it.value as Number)
                        "int" -> formatInt(it.value as Number)
                        "float" -> formatFloat(it.value as Number)
                        "double" -> formatDouble(it.value as Number)
                        "enum" -> formatInt(it.value as Number)
                        "struct" -> it.value as Map<String, Double>
                        else -> -1
                    }
                    val map =
                        mapOf(Pair(it.identifier, value))

                    val transcodingMapping =
                        AttrMappingUtil.transcodingMapping(map)
                    hexString.append("${MeshSDKManage.string4Reverse(transcodingMapping[0].first)}${transcodingMapping[0].second}")
                }
                // A group with no properties sends nothing.
                if (hexString.isNotEmpty()) {
                    MeshSDKManage.senDeviceGroupMsg(
                        group.key,
                        hexString.toString(),
                        callback = null
                    )
                }
            }
        }
    }
}
