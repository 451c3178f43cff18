/*
 * Runs mesh provisioning and binding for one device and reports progress through the PairState
 * callback given to startPair. startPair checks the Bluetooth extended data and drops any open
 * mesh connection. It then asks pairVM for a unicast address, and provisions once the SDK accepts
 * that address, under a 30 second timeout with one retry on disconnect. After provisioning, the
 * device is asked for its identity fields, is sent cached WiFi credentials when its link type
 * calls for it, and is bound through pairVM. mPairState and retryCount are shared by all these
 * asynchronous steps and are reset by each startPair.
 */
package com.belderix.mxapp.pair.link

import android.os.Handler
import android.os.Looper
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.device.consts.MxLinkType
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairConstants
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.utils.PairUtil
import com.belderix.mxapp.pair.utils.PairWiFiSPManage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.callback.MapCallback

/**
 * mPairState, retryCount and the handler are instance fields, so pairings started on the same
 * instance share them.
 */
class MeshPair(private val pairVM: IPairVM) : IPair {

    companion object {
        private const val TAG = "MeshPair"
    }

    /**
     * Callback from the latest startPair. It is stored only after validation passes, so early
     * failures go straight to the pairState argument.
     */
    private var mPairState: ((PairState) -> Unit)? = null

    /**
     * Main-looper handler, used only to post and cancel identifyNodeTimeoutRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 设备断开时，通过这个计数器重新尝试配网一次，之后再判定失败
     */
    private var retryCount = 1

    /**
     * Reports PAIR_STATE_START before any mesh work. It reports FAIL without storing the callback
     * when extendedData is not an ExtendedBluetoothDevice or has no uuid.
     */
    override fun startPair(pairDeviceBean: PairDeviceBean, pairState: (PairState) -> Unit) {
        // Clears the SDK's provisioning data before each new attempt.
        MeshHelper.destroyProvisioningData()
        val extendedBluetoothDevice = pairDeviceBean.extendedData
        if (extendedBluetoothDevice !is ExtendedBluetoothDevice) {
            MXLog.e(TAG, "配网扩展数据错误，非ExtendedBluetoothDevice")
            pairState(PairState.PAIR_STATE_FAIL)
            return
        }
        val uuid = extendedBluetoothDevice.uuid
        if (uuid.isNullOrEmpty()) {
            MXLog.e(TAG, "配网扩展数据错误，uuid 为空")
            pairState(PairState.PAIR_STATE_FAIL)
            return
        }
        // Each pairing gets exactly one retry if the device disconnects during provisioning.
        retryCount = 1
        pairState(PairState.PAIR_STATE_START)
        mPairState = pairState
        // An open mesh connection is dropped first, and the address lookup then waits 500 ms on
        // the main thread, so the disconnect and the next step are kept apart.
        if (MeshHelper.isConnected()) {
            MeshHelper.disConnect()
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                getNodeAddress(uuid, pairDeviceBean)
            }
        } else {
            getNodeAddress(uuid, pairDeviceBean)
        }
    }

    private fun getNodeAddress(uuid: String, pairDeviceBean: PairDeviceBean) {
        val removedId = PairSPManage.replaceIotId
        // Asks pairVM for a unicast address for the current home and uuid, passing the cached
        // replace id.
        pairVM.getNodeAddress(HomeManager.CURRENT_HOME_ID, uuid, removedId) { address ->
            if (!removedId.isNullOrEmpty()) {
                val node = MeshHelper.getNodeByUnicastAddress(address)
                if (node != null) {
                    MeshHelper.deleteNode(node)
                }
            }
            // The address is stored on the bean and provisioning starts only after the SDK accepts
            // it. A rejection ends the flow with FAIL.
            MeshHelper.setUnprovisionedNodeUnicastAddress(address, object : BooleanCallback() {
                override fun onResult(result: Boolean) {
                    if (result) {
                        pairDeviceBean.unicastAddress = address
                        meshProvisioning(pairDeviceBean)
                    } else {
                        mPairState?.invoke(PairState.PAIR_STATE_FAIL)
                    }
                }

            })
        }
    }

    private fun meshProvisioning(pairDeviceBean: PairDeviceBean) {
        val extendedBluetoothDevice = pairDeviceBean.extendedData as ExtendedBluetoothDevice
        // Each call, retries included, posts a new 30 second timeout. Every terminal result below
        // removes it, which keeps a retry from leaving two timeouts pending.
        handler.postDelayed(identifyNodeTimeoutRunnable, 30000L)
        MeshHelper.deviceProvisioning(extendedBluetoothDevice, object : MapCallback() {

            override fun onResult(result: Map<String, Any>) {
                // Results that arrive after the bean has been marked failed are ignored.
                if (pairDeviceBean.pairState == PairState.PAIR_STATE_FAIL) return
                val uuid = extendedBluetoothDevice.uuid!!
                val code = result["code"]
                if (code == MeshState.COMMON_SUCCESS.code) {
                    // 添加节点成功
                    if (pairDeviceBean.pairState == PairState.PAIR_STATE_FAIL) return
                    handler.removeCallbacks(identifyNodeTimeoutRunnable)
                    mPairState?.invoke(PairState.PAIR_STEP_MESH_CONNECTED)

                    // Looks up pidProductMap by the PID taken from the uuid, then by the product
                    // key taken from the uuid. If neither matches, productInfo is null and
                    // CLOUD_PLATFORM_FEIYAN is used.
                    val tempPid = PairUtil.getPIDByUUID(uuid)
                    val productInfo =
                        if (PairDataCenter.pidProductMap[tempPid.toString()] != null) {
                            MXLog.e("pairdbg", "开始获取五元组 pid: $tempPid")
                            PairDataCenter.pidProductMap[tempPid.toString()]
                        } else {
                            val tempPk = PairUtil.getPKByUUID(uuid)
                            MXLog.e("pairdbg", "开始获取五元组 pk: $tempPk")
                            PairDataCenter.pidProductMap[tempPk]
                        }
                    MXLog.e("pairdbg", "开始获取五元组 productInfo: $productInfo")
                    getDeviceQuadruples(
                        pairDeviceBean.linkTypeId,
                        pairDeviceBean.pk,
                        uuid,
                        productInfo?.cloudPlatform ?: PairConstants.CLOUD_PLATFORM_FEIYAN
                    )
                } else if (code == MeshState.COMMON_FAIL.code) {
                    handler.removeCallbacks(identifyNodeTimeoutRunnable)
                    mPairState?.invoke(PairState.PAIR_STATE_FAIL)
                } else if (code == MeshState.DISCONNECTED.code) {
                    handler.removeCallbacks(identifyNodeTimeoutRunnable)
                    // retryCount starts at 1. The first disconnect lowers it to 0 and re-runs
                    // provisioning after 500 ms; a second disconnect reports FAIL.
                    if (retryCount > 0) {
                        retryCount--
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(500)
                            meshProvisioning(pairDeviceBean)
                        }
                    } else {
                        mPairState?.invoke(PairState.PAIR_STATE_FAIL)
                    }
                }
            }

            // SDK errors cancel the timeout and end the flow.
            override fun onError(callbackMsg: CallbackMsg) {
                super.onError(callbackMsg)
                handler.removeCallbacks(identifyNodeTimeoutRunnable)
                mPairState?.invoke(PairState.PAIR_STATE_FAIL)
            }
        })
    }

    /**
     * Picks the request code from the platform and the uuid's feature tag. CLOUD_PLATFORM_FEIYAN
     * with tag 2 gives "0019", with any other tag "0003", and every other platform gives "0030".
     */
    private fun getDeviceQuadruples(linkTypeCode: Int, pk: String, uuid: String, cloudPlatform: Int) {
        MXLog.e("pairdbg", "getDeviceQuadruples ---> cloudPlatform: $cloudPlatform")
        val operationCode = if (cloudPlatform == PairConstants.CLOUD_PLATFORM_FEIYAN) {
            if (PairUtil.getFeatureTag(uuid) == 2) {
                "0019"
            } else "0003"
        } else "0030"
        // Sent with retry on and a 5 second timeout. Any onError reports FAIL.
        MeshHelper.sendTargetDeviceMessage(
            uuid,
            0,
            "10",
            listOf(Pair(operationCode, null)),
            object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    val nodeId = result["uuid"] as String
                    var data = result["data"] as ByteArray
                    // The first two bytes of the reply payload are skipped before decoding.
                    data = data.copyOfRange(2, data.size)
                    // Starts with the bean's pk. The decoder adds the fields it finds, and the
                    // presence of "dn" decides whether the step succeeded.
                    val devicePrimaryInfoMap = mutableMapOf("pk" to pk)
                    if (cloudPlatform == PairConstants.CLOUD_PLATFORM_FEIYAN) {
                        PairUtil.decodeDevicePrimaryInfo(data, devicePrimaryInfoMap)
                    } else {
                        MXLog.e("pairdbg", "decodeFogDevicePrimaryInfo   data: ${ByteUtil.bytesToHexString(data)}")
                        PairUtil.decodeFogDevicePrimaryInfo(data, devicePrimaryInfoMap)
                    }
                    if (devicePrimaryInfoMap.containsKey("dn")) {
                        mPairState?.invoke(PairState.PAIR_STEP_GET_QUADRUPLES)
                        // The plain mesh WiFi link type always sends credentials. The _2 variant
                        // sends them only when a cached SSID exists, and every other link type
                        // binds directly.
                        if (MxLinkType.BELDERIX_MESH_WIFI.code == linkTypeCode) {
                            //给设备下发WiFi信息
                            sendMeshWiFi(nodeId, devicePrimaryInfoMap)
                        } else {
                            if (MxLinkType.BELDERIX_MESH_WIFI_2.code == linkTypeCode) {
                                if (PairSPManage.cacheSSID.isEmpty()) {
                                    //没有缓存的WiFi，直接绑定
                                    bindDeviceMesh(nodeId, devicePrimaryInfoMap)
                                } else {
                                    //有缓存的WiFi，先下发WiFi信息
                                    sendMeshWiFi(nodeId, devicePrimaryInfoMap)
                                }
                            } else {
                                bindDeviceMesh(nodeId, devicePrimaryInfoMap)
                            }
                        }
                    } else {
                        MXLog.e(TAG, "getDeviceQuadruples()->未解析到deviceName")
                        mPairState?.invoke(PairState.PAIR_STATE_FAIL)
                    }
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    mPairState?.invoke(PairState.PAIR_STATE_FAIL)
                }
            },
            timeout = true,
            retry = true,
            timeoutMillis = 5 * 1000L
        )
    }

    /**
     * Only reports FAIL. It does not stop the SDK's provisioning call.
     */
    private val identifyNodeTimeoutRunnable = Runnable {
        mPairState?.invoke(PairState.PAIR_STATE_FAIL)
    }

    /**
     * 给设备下发WiFi信息
     */
    private fun sendMeshWiFi(nodeId: String, devicePrimaryInfoMap: Map<String, String>) {
        // Credentials come from the PairSPManage cache and are saved permanently only after the
        // device confirms them.
        val ssid = PairSPManage.cacheSSID
        val password = PairSPManage.cachePwd
        // Each string becomes the hex of its bytes followed by "00". For example, SSID "ab"
        // encodes to "616200".
        val operationCode =
            ByteUtil.bytesToHexString(ssid.toByteArray()) + "00" +
                    ByteUtil.bytesToHexString(password.toByteArray()) + "00"
        // The id is made in advance so the same value is passed as msgId and used to drop the
        // message callback on success or error.
        val tid = MeshHelper.generateTid()
        MeshHelper.sendTargetDeviceMessage(
            nodeId,
            0,
            "11",
            listOf(Pair("0011", operationCode)),
            object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    val resultNodeId = result["uuid"] as String
                    // Only a reply carrying "0013" with status 1 moves on. Any other reply is
                    // ignored, and the outcome is left to the SDK's 30 second timeout, which runs
                    // without retry.
                    if (result.containsKey("0013")) {
                        val byteArray = result["0013"] as ByteArray
                        val status: Int = ByteUtil.bytesToInt(byteArray)
                        if (1 == status) {
                            MeshHelper.removeMessageCallback(tid, nodeId)
                            mPairState?.invoke(PairState.PAIR_STEP_SET_WIFI)
                            PairWiFiSPManage.saveWifi(ssid, password)
                            // Binding uses the uuid from the reply, not the nodeId argument.
                            bindDeviceMesh(resultNodeId, devicePrimaryInfoMap)
                        }
                    }
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    MeshHelper.removeMessageCallback(tid, nodeId)
                    super.onError(callbackMsg)
                    mPairState?.invoke(PairState.PAIR_STATE_FAIL)
                }
            },
            timeout = true,
            retry = false,
            timeoutMillis = 30 * 1000L,
            msgId = tid
        )
    }

    /**
     * 绑定设备
     */
    private fun bindDeviceMesh(nodeId: String, devicePrimaryInfoMap: Map<String, String>) {
        // Without a local node there is no device key or address to send, so the flow fails.
        val node = MeshHelper.getNodeByIdentify(nodeId)
        if (node == null) {
            mPairState?.invoke(PairState.PAIR_STATE_FAIL)
            return
        }
        // mesh_uuid is the node id with its hyphens removed. device_key is the node's device key
        // as hex.
        val meshUUID = nodeId.replace("-", "")
        val nodeDeviceKey = ByteUtil.bytesToHexString(node.deviceKey)
        val bindDeviceParams = mutableMapOf<String, Any?>().apply {
            put("home_id", HomeManager.CURRENT_HOME_ID)
            // "pk" is always seeded and "dn" was checked earlier, so both assertions hold on this
            // path.
            put("product_key", devicePrimaryInfoMap["pk"]!!)
            put("device_name", devicePrimaryInfoMap["dn"]!!)
            put("uuid", nodeId)
            put("mesh_uuid", meshUUID)
            put("mesh_address", node.unicastAddress)
            put("device_key", nodeDeviceKey)
        }
        val sign = devicePrimaryInfoMap["sign"]
        val signType = devicePrimaryInfoMap["sign_type"]
        // sign_type is parsed as hex, so "0a" is sent as 10. Whenever sign_type is present, sign
        // is asserted present too.
        if (signType != null) {
            bindDeviceParams["sign_type"] = signType.toInt(16)
            bindDeviceParams["sign"] = sign!!
        }
        // This class reports no further state after this call. The binding result is handled by
        // pairVM.
        pairVM.bindDevice(nodeId, bindDeviceParams)
    }
}
