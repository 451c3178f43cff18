/*
 * Builds hex rule and group payloads for a mesh device and writes them over MeshSDKManage.setMsg,
 * checking each reply for an error code of 0. assemblyRules turns one-click and local-linkage
 * beans into a map from rule id to hex string. writeRuleToDeviceV4 then sends that map one entry
 * per request. writeGroup and writeExtendRule also recurse from each success callback to send the
 * next batch or item, so only one request is in flight at a time. Every operation reports once
 * through its callback, and the first failure ends the chain.
 */
package com.belderix.mxapp.scene.utils

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.bean.ExtendRuleBean
import com.belderix.mxapp.device.bean.GroupAddressBean
import com.belderix.mxapp.device.bean.LocalAutoBean
import com.belderix.mxapp.device.bean.OneClickBean
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback
import kotlin.math.max

object DeviceRuleManager {
    private val TAG = DeviceRuleManager::class.java.simpleName

    /**
     * 组装一键场景规则和局域网联动规则
     */
    fun assemblyRules(one_click: List<OneClickBean>, local_auto: List<LocalAutoBean>, block: (ruleMap: HashMap<Int, String>) -> Unit) {
        val ruleMap = hashMapOf<Int, String>()
        if (one_click.isNotEmpty()) {
            one_click.forEach { bean ->
                if (bean.actions.isEmpty()) {
                    MXLog.d(TAG, "getDeviceRuleV4--->one_click actions is empty,ruleId=>${bean.ruleid}")
                    /*当前规则相关数据为空时，告诉蓝牙设备也是从缓存中移除规则*/
                    ruleMap[bean.ruleid] = ""
                    return@forEach
                }
                // The vid is written as at least two uppercase hex digits, for example vid 10
                // gives "0A".
                val ruleHexStr = String.format("%02X", bean.vid)
                var params = ""
                // Each action is mapped on its own and only the first mapped pair is used. Actions
                // that map to nothing are skipped without a log beyond the params line.
                bean.actions.forEach {
                    val attrMap: MutableMap<String, Any> = HashMap()
                    attrMap[it.identifier] = it.value
                    val list = AttrMappingUtil.transcodingMapping(attrMap)
                    MXLog.d(TAG, "getDeviceRuleV4-one_click--> params: $list")

                    if (list.isNotEmpty()) {
                        params += MeshSDKManage.string4Reverse(list[0].first) + list[0].second
                    }
                }
                if (params.isNotEmpty()) {
                    // The fixed prefix is followed by the scene vid and then every action's key
                    // and value, with no separator or count.
                    val commandStr = "FFFF0700$ruleHexStr$params"
                    ruleMap[bean.ruleid] = commandStr
                }
            }
        }
        if (local_auto.isNotEmpty()) {
            local_auto.forEach { bean ->
                if (bean.actions.isEmpty()) {
                    MXLog.d(TAG, "getDeviceRuleV4--->local_auto actions is empty,ruleId=>${bean.ruleid}")
                    /*当前规则相关数据为空时，告诉蓝牙设备也是从缓存中移除规则*/
                    ruleMap[bean.ruleid] = ""
                    return@forEach
                }
                // The mesh address is padded to four hex digits, for example 0x1A3 gives "01A3",
                // before it is passed to string4Reverse.
                val targetMac = String.format("%04X", bean.mesh_address)
                val macLittleEndian = MeshSDKManage.string4Reverse(targetMac)
                var triggerValueMap = mapOf(bean.identifier to bean.value)
                var list = AttrMappingUtil.transcodingMapping(triggerValueMap)
                // If the trigger cannot be mapped, the rule is cleared rather than dropped, just
                // as when its actions list is empty.
                if (list.isEmpty()) {
                    /*当前规则相关数据为空时，告诉蓝牙设备也是从缓存中移除规则*/
                    ruleMap[bean.ruleid] = ""
                    return@forEach
                }
                val triggerValue = MeshSDKManage.string4Reverse(list[0].first) + list[0].second
                var actions = ""
                bean.actions.forEach {
                    triggerValueMap = mapOf(it.identifier to it.value)
                    list = AttrMappingUtil.transcodingMapping(triggerValueMap)
                    MXLog.d(TAG, "getDeviceRuleV4-local_auto--> params: $list")
                    if (list.isNotEmpty()) {
                        actions += MeshSDKManage.string4Reverse(list[0].first) + list[0].second
                    }
                }
                if (actions.isNotEmpty()) {
                    // The rule string is the converted target address, then the trigger key and
                    // value, then all the action pairs appended in order.
                    val ruleStr = macLittleEndian + triggerValue + actions
                    ruleMap[bean.ruleid] = ruleStr
                }
            }
        }
        block(ruleMap)
    }

    /**
     * 重置规则
     */
    fun resetRule(uuid: String, block: (result: Boolean) -> Unit) {
        if (MeshHelper.isConnected()) {
            val params = listOf(Pair("0017", "02"))
            MeshSDKManage.setMsg(uuid, params, object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    val errCode = if (result.containsKey("0017")) {
                        ByteUtil.bytesToInt(result["0017"] as ByteArray)
                    } else
                        -1
                    MXLog.d(TAG, "writeRuleToDevice result-> $errCode")
                    block.invoke(errCode == 0)
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    MXLog.e(TAG, "writeRuleToDevice failed ${callbackMsg.code}, ${callbackMsg.msg}")
                    block.invoke(false)
                }
            }, true, true)
        } else {
            block.invoke(false)
        }
    }

    /**
     * 写入规则
     */
    fun writeRuleToDeviceV4(uuid: String, ruleMap: HashMap<Int, String>, block: (result: Boolean) -> Unit) {
        if (MeshHelper.isConnected()) {
            val rule = ruleMap.keys.first()
            //规则ID
            val ruleHexStr = String.format("%02X", rule)
            //规则码
            val ruleStr = ruleMap[rule]!!
            //超时时间
            val timeOutMillis = max(ruleStr.length / 36L * 1500L, 5 * 1000L)
            //空数据-清除原先规则
            val ruleWithStatusStr = if (ruleStr.isEmpty()) "01$ruleHexStr$ruleStr" else "00$ruleHexStr$ruleStr"

            MXLog.d(TAG, "writeRuleToDevice,  ruleStr: $ruleWithStatusStr ,timeOutMillis: $timeOutMillis")

            val params = listOf(Pair("0017", ruleWithStatusStr))

            MeshSDKManage.setMsg(uuid, params, object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    val errCode = if (result.containsKey("0017")) {
                        ByteUtil.bytesToInt(result["0017"] as ByteArray)
                    } else
                        -1
                    MXLog.d(TAG, "writeRuleToDevice result-> $errCode")
                    if (errCode == 0) {
                        // The rule is removed only after the device accepts it. On failure the
                        // rule and all unsent rules stay in the map.
                        ruleMap.remove(rule)
                        if (ruleMap.isEmpty()) {
                            block.invoke(true)
                        } else {
                            // The next request starts from this callback, so the rules go out
                            // strictly one after another under the same block.
                            writeRuleToDeviceV4(uuid, ruleMap, block)
                        }
                    } else {
                        block.invoke(false)
                    }
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    MXLog.e(TAG, "writeRuleToDevice failed ${callbackMsg.code}, ${callbackMsg.msg}")
                    block.invoke(false)
                }
            }, true, true, timeOutMillis)
        } else {
            block.invoke(false)
        }
    }

    /**
     * 将分组列表数据写下设备
     */
    fun writeGroup(uuid: String, groups: List<GroupAddressBean>, startIndex: Int, writeResult: (Boolean) -> Unit) {
        val commandWriteGroup = "000F"
        val commandIsActiveWriteGroup = "000D"
        if (groups.isEmpty()) {
            val params = listOf(Pair(commandWriteGroup, ""))
            MeshSDKManage.setMsg(uuid, params, object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    val errCode = if (result.containsKey(commandWriteGroup)) {
                        ByteUtil.bytesToInt(result[commandWriteGroup] as ByteArray)
                    } else
                        -1
                    writeResult(errCode == 0)
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    writeResult(false)
                }
            }, true, true)
        } else {
            // Groups are sent three per request. For 7 groups the batches are 0..3, 3..6 and 6..7.
            var endIndex = startIndex + 3
            if (endIndex > groups.size) {
                endIndex = groups.size
            }
            var groupStr = ""
            for (i in startIndex until endIndex) {
                var serviceInt = groups[i].service
                if (groups[i].is_master) {
                    // Bit 7 of the service byte flags the master group. For example, service 2
                    // with is_master becomes 0x82.
                    serviceInt = serviceInt or (1 shl 7)
                }
                groupStr += String.format("%02X", serviceInt)
                groupStr += MeshSDKManage.string4Reverse(String.format("%04X", groups[i].address))
            }
            var command = commandWriteGroup
            if (startIndex != 0) {
                // The first batch goes under 000F and every later batch under 000D.
                command = commandIsActiveWriteGroup
            }
            val params = listOf(Pair(command, groupStr))
            MeshSDKManage.setMsg(uuid, params, object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    // Either key is accepted in the reply whichever command was sent. 000D is
                    // checked first.
                    val errCode = when {
                        result.containsKey(commandIsActiveWriteGroup) -> {
                            ByteUtil.bytesToInt(result[commandIsActiveWriteGroup] as ByteArray)
                        }
                        result.containsKey(commandWriteGroup) -> {
                            ByteUtil.bytesToInt(result[commandWriteGroup] as ByteArray)
                        }
                        else -> {
                            -1
                        }
                    }
                    if (errCode == 0) {
                        if (groups.size > endIndex) {
                            // The next batch is sent only after this one succeeds. The same
                            // writeResult is passed along, so it fires once for the whole list.
                            writeGroup(uuid, groups, endIndex, writeResult)
                        } else {
                            writeResult(true)
                        }
                    } else {
                        writeResult(false)
                    }
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    writeResult(false)
                }
            }, true, true)
        }
    }

    /**
     * 将扩展规则列表数据写下设备
     */
    fun writeExtendRule(
        uuid: String,
        extendRules: List<ExtendRuleBean>,
        writePosition: Int = 0, writeResult: (Boolean) -> Unit
    ) {
        // Reaching the end of the list, including an empty list, reports success. This is how a
        // chain of successful writes finishes.
        if (writePosition >= extendRules.size) {
            writeResult(true)
            return
        }

        val bean = extendRules[writePosition]
        var params = ""
        when (bean.type) {
            0 -> {
                // A type 0 bean needs all three strings non-empty. Otherwise params stays empty
                // and the bean is skipped below. Types other than 0 and 1 are always skipped.
                if(!bean.opcode.isNullOrEmpty() && !bean.attr_type.isNullOrEmpty() && !bean.attr_value.isNullOrEmpty()){
                    val opcode = MeshSDKManage.stringReversedToLittleEndian(bean.opcode!!)
                    val attrType = MeshSDKManage.stringReversedToLittleEndian(bean.attr_type!!)
                    val attrValue = MeshSDKManage.stringReversedToLittleEndian(bean.attr_value!!)
                    params = "$opcode$attrType$attrValue${bean.bind_value}"
                }
            }
            1 -> {
                // Each scene whose attribute maps appends the converted key, the value, then its
                // vid as two or more hex digits.
                params += "0B00"
                for (scene in bean.event_bind_scene ?: emptyList()) {
                    val attrMap: MutableMap<String, Any> = HashMap()
                    attrMap[scene.identifier] = scene.value
                    val list = AttrMappingUtil.transcodingMapping(attrMap)
                    if (list.isNotEmpty()) {
                        params += MeshSDKManage.stringReversedToLittleEndian(list[0].first) + list[0].second
                        params += String.format("%02X", scene.vid)
                    }
                }
            }
        }

        // Payloads shorter than five characters are skipped and not sent. This includes a type 1
        // bean with no mappable scenes, whose params stay at the four-character prefix.
        if (params.length < 5){
            writeExtendRule(uuid, extendRules, writePosition + 1, writeResult)
            return
        }

        MeshSDKManage.setMsg(uuid, params, object : MapCallback(){
            override fun onResult(result: Map<String, Any>) {
                // The reply must carry a "data" byte array. The first two bytes are dropped, and
                // only exactly four remaining bytes that convert to 0 count as success.
                val resultString = result["data"] as ByteArray
                val dataSize = resultString.size - 2
                val responseData = resultString.copyOfRange(2, resultString.size)
                val errCode = if (dataSize == 4) {
                    ByteUtil.bytesToInt(responseData)
                } else
                    -1

                if (errCode == 0) {
                    writeExtendRule(uuid, extendRules, writePosition + 1, writeResult)
                } else {
                    writeResult(false)
                }
            }

            override fun onError(callbackMsg: CallbackMsg) {
                // Unlike the other callbacks in this object, this handler does not call
                // super.onError before reporting failure.
                MXLog.e(TAG, "writeExtendRule->${callbackMsg.code},${callbackMsg.msg}")
                writeResult(false)
            }

        })

    }
}
