/*
 * Sends mesh messages through the repository and turns incoming status messages into results for
 * waiting callbacks. observeReceiverMsg installs one listener on the repository. Vendor status
 * messages with opcode 0x13 or 0x14 go to decodeMessageAndFeedBack. AppKey, composition data and
 * proxy status messages complete a BooleanCallback stored under the hex opcode plus "manual".
 * Decoding finds the sending node and builds a map of uuid, mac, element index, raw data and
 * per-attribute values, which goes to a MapCallback keyed by tid and uuid or mac, or else to the
 * downstream callback.
 */
package qk.sdk.mesh.meshsdk.service

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.experimental.and

import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus
import no.nordicsemi.android.mesh.transport.ConfigProxyStatus
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import no.nordicsemi.android.mesh.utils.MeshParserUtils

import qk.sdk.mesh.meshsdk.MeshHandler
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.BaseCallback
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.callback.MapCallback
import qk.sdk.mesh.meshsdk.callback.mesh.IMeshMessage
import qk.sdk.mesh.meshsdk.mesh.NrfMeshRepository
import qk.sdk.mesh.meshsdk.util.LogUtil
import qk.sdk.mesh.meshsdk.util.MeshConstants
import qk.sdk.mesh.meshsdk.util.Utils

/**
 * Mesh设备回调观察者
 *
 */
class MeshMessageObserver(private val mNrfMeshManager: NrfMeshRepository) : IMeshMessage {

    override fun sendMeshPdu(dst: Int, message: MeshMessage) {
        LogUtil.printMesh(TAG, "sendMeshPdu")
        mNrfMeshManager.createMeshPdu(dst, message)
    }

    override fun observeReceiverMsg() {
        mNrfMeshManager.setMeshMessageCallback { meshMsg: MeshMessage ->
            val opcode = String.format("%02X", meshMsg.opCode)
            val src = String.format("%04X", meshMsg.src)
            val dst = String.format("%04X", meshMsg.dst)
            LogUtil.printMesh(TAG, "opcode=>$opcode,src=>$src,dst=>$dst")
            //接收到消息时的解析和回调
            if (meshMsg is VendorModelMessageStatus) {
                // Only vendor status opcodes 0x13 and 0x14 (19 and 20) are decoded; any other
                // vendor status is logged and dropped.
                if (meshMsg.opCode == "13".toInt(16)
                    || meshMsg.opCode == "14".toInt(16)) {
                    decodeMessageAndFeedBack(meshMsg)
                }
            } else if (meshMsg is ConfigAppKeyStatus) {
                val callback = MeshHandler.getCallback(opcode + "manual")
                if (callback is BooleanCallback) {
                    // The runnable stored under the same key is removed before the result is
                    // delivered.
                    MeshHandler.removeRunnable(opcode + "manual")
                    callback.onResult(meshMsg.isSuccessful)
                }
            } else if (meshMsg is ConfigCompositionDataStatus) {
                val callback = MeshHandler.getCallback(opcode + "manual")
                if (callback is BooleanCallback) {
                    MeshHandler.removeRunnable(opcode + "manual")
                    // Any composition data reply counts as success; its content is not checked
                    // here.
                    callback.onResult(true)
                }
            } else if (meshMsg is ConfigProxyStatus) {
                val callback = MeshHandler.getCallback(opcode + "manual")
                if (callback is BooleanCallback) {
                    MeshHandler.removeRunnable(opcode + "manual")
                    // The result is whether the node reports its proxy feature enabled, not
                    // whether the request itself succeeded.
                    callback.onResult(meshMsg.isProxyFeatureEnabled)
                }
            }
        }
    }

    //解析数据
    private fun decodeMessageAndFeedBack(message: VendorModelMessageStatus) {
        val sourceAddress = message.src
        //根据source address查找对应的设备，如果设备存在将数据上报，否则丢弃
        val node: ProvisionedMeshNode? = mNrfMeshManager.mMeshNetwork?.getNode(sourceAddress)
        // A source address with no matching node gives a null uuid, and the message is dropped
        // without any callback.
        val uuid = node?.uuid?.uppercase(
                Locale.getDefault())
        if (uuid != null) {
            //设备存在
            val dataMap = HashMap<String, Any>()
            val mac = Utils.getAddressIdByUUID(uuid)
            dataMap[MeshConstants.KEY_CODE] = MeshState.COMMON_SUCCESS.code
            dataMap[MeshConstants.KEY_UUID] = uuid
            dataMap[MeshConstants.KEY_MAC] = mac
            //计算element index
            dataMap[MeshConstants.KEY_ELEMENT_INDEX] =
                    node!!.getElementIndexByAddress(sourceAddress)
            val bs = message.parameters
            if (bs == null || bs.isEmpty()) {
                LogUtil.printMesh(TAG, "message parameters empty", LogUtil.Type.W)
                // Returning here means no callback is invoked, so a caller waiting on this tid
                // gets no answer from this message.
                return
            }

            //属性信息解析
            val attrByteLength = bs.size - 1
            if (attrByteLength > 0) {
                val dataByte = ByteArray(attrByteLength)
                System.arraycopy(bs, 1, dataByte, 0, message.parameters.size - 1)
                dataMap[MeshConstants.KEY_DATA] = dataByte
                val meshMessageProperties: ConcurrentHashMap<String, Int>? =
                        MeshHelper.meshMessageConfigMap

                if (meshMessageProperties != null) {
                    var i = 0
                    // Each record is a 2-byte type followed by its configured number of value
                    // bytes, so at least two bytes must remain; e.g. with 5 bytes and a length of
                    // 2, the first record uses bytes 0..3, i becomes 4 and the loop stops.
                    while (i < attrByteLength - 1) {
                        //截取属性类型
                        val attrByte = if (MeshHelper.attrTypeLittleEndian) {
                            // In little-endian order the second byte is the high-order one, so it
                            // takes the mask in attrTypeDecode.
                            attrTypeDecode(dataByte[i + 1], dataByte[i])
                        } else {
                            attrTypeDecode(dataByte[i], dataByte[i + 1])
                        }
                        //判断是否在meshMessageProperties 中配置，如果没有配置，防止数据导致死循环，跳出循环
                        val integer = meshMessageProperties[attrByte]
                        // An unknown type or a zero length would keep i from advancing, so parsing
                        // stops, and attributes already parsed stay in the map.
                        if (integer == null || integer == 0) {
                            LogUtil.printMesh(TAG, "attr type->$attrByte,value length not config", LogUtil.Type.W)
                            break
                        }
                        // After the type, attrByteLength - i - 2 bytes remain; e.g. with 5 bytes,
                        // i = 0 and a configured length 4, 4 > 3 stops parsing.
                        if (integer < 0 || integer > attrByteLength - i - 2) {
                            LogUtil.printMesh(TAG, "attr type->$attrByte,value length exceeds data", LogUtil.Type.W)
                            break
                        }
                        //属性值
                        val attrValue = ByteArray(integer)
                        System.arraycopy(dataByte, i + 2, attrValue, 0, integer)
                        //dataMap 解析
                        dataMap[attrByte] = attrValue
                        i += 2 + integer
                    }
                }

            }
            //上传数据
            //将tid 转换成hex
            val tid = String.format("%02X", message.parameters[0])
            LogUtil.printMesh(TAG, "tid=>$tid,dataMap=>$dataMap")
            var cmd = MeshHelper.generateCallbackKey(tid, uuid)
            // Lookup order is tid+uuid, then tid+uuid+"manual", then the same two keys built with
            // mac instead of uuid.
            var baseCallback: BaseCallback? = MeshHandler.getCallback(cmd) ?: MeshHandler.getCallback(
                    cmd
                            + "manual")
            if (baseCallback == null) {
                cmd = MeshHelper.generateCallbackKey(tid, mac)
                baseCallback = MeshHandler.getCallback(cmd) ?: MeshHandler.getCallback(
                        cmd + "manual"
                )
            }
            if (baseCallback is MapCallback) {
                baseCallback.onResult(dataMap)
            } else {
                val callback = MeshHelper.mDownStreamCallback
                callback?.onCommand(dataMap)
            }
            // This clears the runnable under the last key built: the mac-based one if the uuid
            // lookup failed.
            MeshHandler.removeRunnable(cmd)
        }
    }

    //属性类型decode
    private fun attrTypeDecode(byte1: Byte, byte2: Byte): String {
        // The top bit of the high-order type byte is cleared before hex conversion, e.g. 0x81,
        // 0x02 gives "0102".
        val x = byte1 and (0x7F.toByte())
        return MeshParserUtils.bytesToHex(byteArrayOf(x, byte2), false)
    }

    companion object {
        private const val TAG = "MeshMessageObserver"
    }
}
