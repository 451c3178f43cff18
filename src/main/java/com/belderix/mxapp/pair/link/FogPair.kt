/*
 * Pairs a BLE device onto Wi-Fi through a chain of GATT callbacks. startPair reads a device name
 * from the scan record and connects. The link then requests a 512-byte MTU, discovers services and
 * enables notifications, and that confirmation fetches a random from pairVM and sends it as a
 * msgtype 0 command. The device's msgtype 1 notification carries a cipher, which pairVM exchanges
 * for a key that encrypts the Wi-Fi credentials sent back. Pairing ends with a connection-state
 * query and a bind. Every payload goes through dividePacket, whose queued chunks are sent one per
 * completed write.
 */
package com.belderix.mxapp.pair.link

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.os.Looper

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.base.MXBaseApplication
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.utils.AESUtil
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.utils.PairWiFiSPManage
import com.belderix.mxapp.pair.viewmodel.PairViewModel

import java.util.Arrays
import java.util.LinkedList
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import no.nordicsemi.android.support.v18.scanner.ScanRecord
import no.nordicsemi.android.support.v18.scanner.ScanResult

import org.json.JSONObject

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice

class FogPair(val pairVM: IPairVM) : IPair {
    private var deviceName = ""
    private var productKey: String? = null
    private var deviceMac: String? = null
    private var _pairState: ((PairState) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private var bluetoothGatt: BluetoothGatt? = null
    /**
     * Random from getFogRandom; writeCMD2 and checkConnectState both read it with !!, so they must
     * run after it is set.
     */
    var random: String? = null
    /**
     * startPair resets this to 1. The first drop therefore reconnects after 500 ms, and a second
     * drop reports PAIR_STATE_FAIL.
     */
    private var retryCount = 1
    /**
     * Set by each connect attempt and cleared once the Wi-Fi is sent or stop() runs, so only drops
     * after that are ignored.
     */
    private var needRetry = true
    /**
     * Chunks still to send for a multi-packet payload; onCharacteristicWrite takes the next one,
     * so this class keeps one write outstanding at a time.
     */
    private val pendingPackets = LinkedList<ByteArray>()
    /**
     * Chunk number used only in the write log.
     */
    private var pendingIndex = 0

    override fun startPair(pairDeviceBean: PairDeviceBean, pairState: (PairState) -> Unit) {
        val extendedData = pairDeviceBean.extendedData
        // Only ExtendedBluetoothDevice carries the scan result and device needed below, so
        // anything else fails at once.
        if (extendedData !is ExtendedBluetoothDevice) {
            MXLog.e(TAG, "配网扩展数据错误，非BluetoothDevice")
            pairState.invoke(PairState.PAIR_STATE_FAIL)
            return
        }
        retryCount = 1
        pairState.invoke(PairState.PAIR_STATE_START)
        _pairState = pairState
        productKey = pairDeviceBean.pk
        deviceMac = pairDeviceBean.mac
        // The !! calls and the index reads throw if the scan result or record is missing, or if
        // the record is shorter than 23 bytes.
        val scanResult: ScanResult = extendedData.scanResult!!
        val scanRecord: ScanRecord? = scanResult.scanRecord
        val manuData = scanRecord!!.bytes!!
        // The name is the hex string of record bytes 19 to 22, eight hex digits, and it is sent to
        // pairVM with the product key.
        deviceName = ByteUtil.bytesToHexString(
            byteArrayOf(
                manuData[19],
                manuData[20],
                manuData[21],
                manuData[22]
            )
        )
        // An earlier connection is closed first and the new one starts 500 ms later; stop() clears
        // needRetry and bleConnect sets it again.
        if (bluetoothGatt != null) {
            stop()
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                bleConnect(extendedData.getDevice()!!)
            }
        } else {
            bleConnect(extendedData.getDevice()!!)
        }
    }

    private val timeoutRunnable = Runnable {
        _pairState?.invoke(PairState.PAIR_STATE_FAIL)
    }

    /**
     * Opens the GATT connection whose callbacks drive every later step; each call replaces
     * bluetoothGatt.
     */
    internal fun bleConnect(bluetoothDevice: BluetoothDevice) {
        needRetry = true
        // autoConnect is false, so this is a direct connection attempt.
        bluetoothGatt = bluetoothDevice.connectGatt(
            MXBaseApplication.mxAppInstance,
            false,
            object : BluetoothGattCallback() {
                override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                    when (newState) {
                        // Service discovery starts from onMtuChanged, so the MTU is settled before
                        // any write.
                        BluetoothGatt.STATE_CONNECTED -> {
                            MXLog.d(TAG, "connectionStateChange->CONNECTED")
                            gatt?.requestMtu(512)
                        }
                        // Handles new state 0 (BluetoothGatt.STATE_DISCONNECTED) and 133.
                        0, 133 -> {
                            if (!needRetry) {
                                return
                            }
                            handler.removeCallbacks(timeoutRunnable)
                            MXLog.d(TAG, "connectionStateChange,retryCount->$retryCount")
                            if (retryCount > 0) {
                                retryCount--
                                gatt?.close()
                                CoroutineScope(Dispatchers.Main).launch {
                                    delay(500)
                                    bleConnect(bluetoothDevice)
                                }
                            } else {
                                _pairState?.invoke(PairState.PAIR_STATE_FAIL)
                            }
                        }
                    }
                }

                override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
                    // If the service, characteristic or descriptor is absent, nothing is written
                    // and the flow stops at this step.
                    gatt?.getService(SERVICE_UUID)?.let {

                        it.getCharacteristic(NOTIFICATION_UUID)?.let {
                            if (gatt.setCharacteristicNotification(it, true)) {
                                // Writing ENABLE_NOTIFICATION_VALUE to the 2902 client
                                // configuration descriptor turns notifications on at the device,
                                // and completion arrives in onDescriptorWrite.
                                val descriptor = it.getDescriptor(UUID.fromString(NOTIFICATION_DESCRIPTOR))
                                if (descriptor != null) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                    bluetoothGatt?.writeDescriptor(descriptor)
                                }
                            }
                        }
                    }
                }

                override fun onDescriptorWrite(
                    gatt: BluetoothGatt?,
                    descriptor: BluetoothGattDescriptor?,
                    status: Int
                ) {
                    MXLog.d(TAG, "onDescriptorWrite")
                    descriptor?.let {
                        // Only a confirmed notification-enable write starts the exchange, so
                        // notifications are on before the device answers cmd0.
                        if (Arrays.equals(
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                                descriptor.value
                            )){
                            pairVM.getFogRandom(productKey!!, deviceName) {
                                MXLog.i("cxk", "random: $it")
                                random = it
                                writeCMD0(random!!)
                            }
                        }
                    }
                }

                override fun onCharacteristicWrite(
                    gatt: BluetoothGatt?,
                    characteristic: BluetoothGattCharacteristic?,
                    status: Int
                ) {
                    characteristic?.let {
                        MXLog.d(TAG, "onCharacteristicWrite,value->" + ByteUtil.bytesToHexString(characteristic.value))
                    }
                    // A single-packet send leaves the queue empty, so poll() returns null and
                    // nothing more is written. With 3 chunks, dividePacket writes index 0 and this
                    // line writes indexes 1 and 2.
                    pendingPackets.poll()?.let { writeData(++pendingIndex, it) }
                }

                override fun onCharacteristicChanged(
                    gatt: BluetoothGatt?,
                    characteristic: BluetoothGattCharacteristic?
                ) {
                    characteristic?.let {
                        MXLog.d(TAG, "uuid->${characteristic.uuid}, value->${ByteUtil.bytesToHexString(characteristic.value)}")
                        val array = characteristic.value
                        // Each notification is parsed as one whole message.
                        parseRawData(array)
                    }
                }

                override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
                    super.onMtuChanged(gatt, mtu, status)
                    MXLog.i("cxk", "mtu: $mtu")
                    // Discovery runs whatever mtu and status are reported.
                    gatt?.discoverServices()
                }
            }, BluetoothDevice.TRANSPORT_LE
        )
    }

    /**
     * Adds a one-byte header to each packet and starts sending. For example, 1200 bytes gives
     * packetNum (1200+511)/512 = 3, with sizes 512, 512 and 176 and headers 0x42, 0x82 and 0xC2. A
     * payload of 512 bytes or fewer becomes one packet with header 0x02.
     */
    private fun dividePacket(cmdByte: ByteArray) {
        MXLog.d(TAG, "cmdByte ->${ByteUtil.bytesToHexString(cmdByte)}")
        // 数据超过512字节需要拆包，每包前加一个字节包头
        pendingPackets.clear()
        if (cmdByte.size <= 512) {
            val data = ByteArray(cmdByte.size + 1)
            data[0] = 0x02
            System.arraycopy(cmdByte, 0, data, 1, cmdByte.size)
            writeData(-1, data)
        } else {
            val packetNum = (cmdByte.size + 511) / 512
            var tempPacket: ByteArray
            for (i in 0 until packetNum) {
                val lastNum = packetNum - 1
                val size = if (i != lastNum) 512 else cmdByte.size - i * 512
                tempPacket = ByteArray(size + 1)
                tempPacket[0] = if (i == 0) 0x42.toByte() else (if (i == lastNum) 0xC2.toByte() else 0x82.toByte())
                System.arraycopy(cmdByte, i * 512, tempPacket, 1, size)
                pendingPackets.add(tempPacket)
            }
            pendingIndex = 0
            writeData(pendingIndex, pendingPackets.poll()!!)
        }
    }

    /**
     * Sends the random as a msgtype 0 JSON command; parseRawData handles the msgtype 1 reply that
     * carries the cipher.
     */
    internal fun writeCMD0(random: String) {
        val json = "{\"msgtype\":0, \"random\":\"$random\"}"
        MXLog.i("cxk", "cmd0 str --> $json")
        val données = json.toByteArray()
        dividePacket(données)
    }

    private fun writeCMD2(cipher: String) {
        // The callback receives the key that encrypts the Wi-Fi payload.
        pairVM.getFogBleKey(productKey!!, deviceName, random!!, cipher) {
            val ssid = PairSPManage.getCacheSSID()
            val pwd = PairSPManage.getCachePwd()
            PairWiFiSPManage.saveWifi(ssid, pwd)
            // JSONObject.quote escapes the ssid and password, so quotes or backslashes in them
            // keep the JSON valid.
            val json = "{\"msgtype\":2, \"ssid\":${JSONObject.quote(ssid)}, \"password\":${JSONObject.quote(pwd)}, \"psk\":\"${AESUtil.pbkdf2(pwd, ssid)}\"}"
            val data = AESUtil.encryptFog(it, json.toByteArray())
            // Cleared before the send, so from here on a disconnect does not start a reconnect.
            needRetry = false
            dividePacket(data)
            // Starts the connection-state query right after the first chunk is written, without
            // waiting for the write callbacks.
            checkConnectState()
        }
    }

    /**
     * Does nothing if the service or write characteristic is not found.
     */
    private fun writeData(index: Int, packet: ByteArray) {
        bluetoothGatt?.getService(SERVICE_UUID)?.getCharacteristic(WRITE_UUID)
            ?.let {
                it.setValue(packet)
                MXLog.d(TAG, "packet[$index]->${ByteUtil.bytesToHexString(it.value)}")
                bluetoothGatt?.writeCharacteristic(it)
            }
    }

    // 解析设备通知数据，跳过首字节包头
    private fun parseRawData(byteArray: ByteArray) {
        // Each byte after the header becomes one char; for example, bytes 02 7B 7D give "{}".
        var str = ""
        for (i in byteArray.indices) {
            if (i != 0)
                str += byteArray[i].toInt().toChar()
        }
        MXLog.i("cxk", "parseRawData---> msg: $str")
        // Text that is not JSON, or a missing msgtype, makes JSONObject throw JSONException out of
        // the notification callback. Any msgtype other than 1 is ignored.
        val jsonObject = JSONObject(str)
        if (jsonObject.getInt("msgtype") == 1) {
            val cipher = jsonObject.getString("cipher")
            writeCMD2(cipher)
        }
    }

    fun stop() {
        // Cleared first, so the disconnect this causes is not treated as a drop to retry.
        needRetry = false
        bluetoothGatt?.disconnect()
        bluetoothGatt?.close()
    }

    /**
     * Sends the same map to getFogConnectState and, on its callback, to bindDevice keyed by the
     * device MAC. The cast means pairVM must be a PairViewModel here.
     */
    private fun checkConnectState() {
        val data = mutableMapOf<String, Any?>(
            "home_id" to HomeManager.CURRENT_HOME_ID,
            "random" to random!!,
            "product_key" to productKey!!,
            "device_name" to deviceName
        )
        (pairVM as PairViewModel).getFogConnectState(data) {
            pairVM.bindDevice(deviceMac!!, data)
        }
    }

    companion object {
        private const val TAG = "FogPair"
        /**
         * Service, write and notify UUIDs are 16-bit values in the Bluetooth base UUID. The
         * descriptor is the standard 2902 client configuration descriptor.
         */
        private val SERVICE_UUID = UUID.fromString("00000922-0000-1000-8000-00805F9B34FB")
        private val WRITE_UUID = UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB")
        private val NOTIFICATION_UUID = UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB")
        private val NOTIFICATION_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb"
    }
}
