/*
 * Turns live microphone readings into light commands sent over the mesh network, either to one
 * device or to a mesh group. A subclass picks the target through the uuid or meshGroupAddress
 * setters, where the last call decides the mode, and then calls start. start asks for the
 * record-audio permission before handing a callback to RhythmByAudioRecord. Each reading builds a
 * hex payload from the frequency: group payloads go through MeshSDKManage, and whatever its
 * callback yields is passed to sendCloudMeshMessage. Device payloads are sent as an unacknowledged
 * message.
 */
package com.belderix.mxapp.page.device.ui.bridge

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.belderix.bta.lib.rhythe.RhythmByAudioRecord
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.api.DeviceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class RhythmBridgeJsApi(protected val context: Context) {
    protected val deviceRepository by lazy { DeviceRepository() }
    /**
     * An empty uuid means none was set, and device-mode sends throw on it.
     */
    private var uuid = ""
    private var TYPE_DEVICE = 0
    private val TYPE_GROUP = 1

    /**
     * -1 marks an unset group address, and group-mode sends throw on it.
     */
    private var meshGroupAddress = -1

    private var type = TYPE_DEVICE

    /**
     * Switches to device mode, so a later meshGroupAddress call switches back to group mode.
     */
    protected fun uuid(uuid: String): RhythmBridgeJsApi {
        this.uuid = uuid
        this.type = TYPE_DEVICE
        return this
    }

    protected fun meshGroupAddress(address: Int): RhythmBridgeJsApi {
        this.meshGroupAddress = address
        this.type = TYPE_GROUP
        return this
    }

    /**
     * Only 1 turns rhythm on; every other value passes false to RhythmByAudioRecord.start.
     */
    fun start(enable: Int) {
        XXPermissions.with(context)
            .permission(Permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // A partial grant starts nothing.
                    if (!allGranted) {
                        return
                    }
                    startRhythm(enable)
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    // Opens the permission settings page only when the user blocked further
                    // prompts.
                    if (doNotAskAgain) {
                        XXPermissions.startPermissionActivity(context, permissions)
                    }
                }
            })
    }

    private fun startRhythm(enable: Int) {
        RhythmByAudioRecord.apply {
            start(
                enable == 1,
                { volume: Double, frequency: Double ->
                    val operator = ByteUtil.bytesToHexString(byteArrayOf(10))
                    // Example: frequency 0.5 gives 360 * 0.5 = 180, and 512 or 180 = 692, which is
                    // narrowed to a short, turned into bytes and then hex, and passed through
                    // string4Reverse.
                    val color = ByteUtil.shortToByte((512 or (360 * frequency).toInt()).toShort())
                    val colorString = MeshSDKManage.string4Reverse(ByteUtil.bytesToHexString(color))
                    // Payload order is operator, color, a fixed 100, then 100 * frequency as a
                    // byte; frequency 0.5 adds 50.
                    val value =
                        operator + colorString + ByteUtil.bytesToHexString(byteArrayOf(100)) +
                                ByteUtil.bytesToHexString(byteArrayOf((100 * frequency).toInt().toByte()))

                    MXLog.i("cxk", "type: ${if (type == TYPE_DEVICE) "device" else "group"}, frequency: $frequency, value: $value")

                    if (type == TYPE_GROUP) {
                        // Checked on every reading rather than in start, so a missing address
                        // throws inside the audio callback.
                        if (meshGroupAddress == -1) {
                            throw NullPointerException("bad meshGroupAddress, you must call method meshGroupAddress(Int) first")
                        }

                        val commandCode = "2601"

                        // The group command code is prefixed to the same payload that device mode
                        // sends.
                        MeshSDKManage.senDeviceGroupMsg(meshGroupAddress, commandCode + value) {
                            CoroutineScope(Dispatchers.IO).launch {
                                deviceRepository.sendCloudMeshMessage(it)
                            }
                        }
                        // 发送给云端 转发给组内所有设备
                    } else {
                        if (uuid.isEmpty()) {
                            throw NullPointerException("bad uuid, you must call method uuid(String) first")
                        }
                        val commandCode = "0126"
                        MeshSDKManage.setUnAckMsg(uuid, listOf(Pair(commandCode, value)))
                    }
                }
            )
        }
    }
}
