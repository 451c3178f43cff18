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
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairState
import java.util.UUID
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice

/**
 * Base of the pairings of the Wi-Fi modules found by their 0x01A8 advert (FeiYanPair, TMallPair).
 * It connects GATT to the device, enables notifications on the notify characteristic and then hands
 * over to the subclass (initBleComplete). Commands go out through writeData as frames of a 4-byte
 * header and the payload: byte 0 flags (0x10 encrypted, 0x20 acknowledge wanted) and message id
 * (low 4 bits), byte 1 command, byte 2 frame total (high 4 bits) and frame index (low 4 bits),
 * byte 3 payload length before encryption. Every notification reaches parseRawData, framed the same
 * way.
 */
abstract class ALiPair : IPair {

    companion object {
        private const val TAG = "ALiPair"
        private val SERVICE_UUID = UUID.fromString("0000FEB3-0000-1000-8000-00805F9B34FB")
        private val WRITE_UUID = UUID.fromString("0000FED7-0000-1000-8000-00805F9B34FB")
        private val NOTIFY_UUID = UUID.fromString("0000FED8-0000-1000-8000-00805F9B34FB")
        private val NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    protected var _pairState: ((PairState) -> Unit)? = null
    protected var blePairSuccessState = false
    protected var dataEncryptKey: ByteArray? = null
    protected var deviceMac: String? = null
    protected var deviceName: String? = null
    protected var productKey: String? = null
    // Product id of the advert, read as a number by TMallPair ("%08x").
    protected var productId: Int = 0
    protected var random: String = ""
    protected val handler = Handler(Looper.getMainLooper())
    protected val timeoutRunnable = Runnable {
        stop()
        _pairState?.invoke(PairState.PAIR_STATE_FAIL)
    }

    private var msgId = 0
    private var bluetoothGatt: BluetoothGatt? = null

    /** The link is ready: notifications are on and the subclass may start its exchange. */
    abstract fun initBleComplete()

    /** One notification from the device, header included. */
    abstract fun parseRawData(byteArray: ByteArray)

    override fun startPair(pairDeviceBean: PairDeviceBean, pairState: (PairState) -> Unit) {
        val extendedData = pairDeviceBean.extendedData
        if (extendedData !is ExtendedBluetoothDevice || extendedData.getDevice() == null) {
            MXLog.e(TAG, "配网扩展数据错误，非BluetoothDevice")
            pairState(PairState.PAIR_STATE_FAIL)
            return
        }
        stop()
        _pairState = pairState
        blePairSuccessState = false
        dataEncryptKey = null
        random = ""
        deviceName = null
        deviceMac = pairDeviceBean.mac
        productKey = pairDeviceBean.pk
        productId = extendedData.businessDataMap?.get("productId")?.toString()?.toIntOrNull() ?: 0
        pairState(PairState.PAIR_STATE_START)
        // The whole exchange must end within 30 s; the subclasses add their own step timeouts.
        handler.postDelayed(timeoutRunnable, 30000L)
        bluetoothGatt = extendedData.getDevice()!!.connectGatt(
            MXBaseApplication.mxAppInstance, false, gattCallback, BluetoothDevice.TRANSPORT_LE
        )
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            // A link that drops is left to the timeout of the pairing.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                gatt?.discoverServices()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            val notify = gatt?.getService(SERVICE_UUID)?.getCharacteristic(NOTIFY_UUID)
            val descriptor = notify?.getDescriptor(NOTIFICATION_DESCRIPTOR)
            if (notify == null || descriptor == null || !gatt.setCharacteristicNotification(notify, true)) {
                MXLog.e(TAG, "pairing service not found")
                stop()
                _pairState?.invoke(PairState.PAIR_STATE_FAIL)
                return
            }
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                initBleComplete()
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            val value = characteristic?.value ?: return
            MXLog.d(TAG, "notify->${ByteUtil.bytesToHexString(value)}")
            handler.post { parseRawData(value) }
        }
    }

    /** Message ids run 1..15 and wrap. */
    protected fun nextMsgId(): Int {
        msgId = if (msgId >= 0x0F) 1 else msgId + 1
        return msgId
    }

    protected fun writeData(
        cmd: Int,
        data: ByteArray,
        length: Int,
        msgId: Int = nextMsgId(),
        totalFrame: Int = 0,
        frameIndex: Int = 0,
        encrypted: Boolean = false,
        needAck: Boolean = false
    ) {
        val flags = (if (encrypted) 0x10 else 0) or (if (needAck) 0x20 else 0) or (msgId and 0x0F)
        val frame = byteArrayOf(
            flags.toByte(), cmd.toByte(),
            (((totalFrame and 0x0F) shl 4) or (frameIndex and 0x0F)).toByte(), length.toByte()
        ) + data
        val characteristic = bluetoothGatt?.getService(SERVICE_UUID)?.getCharacteristic(WRITE_UUID) ?: return
        characteristic.value = frame
        MXLog.d(TAG, "write->${ByteUtil.bytesToHexString(frame)}")
        bluetoothGatt?.writeCharacteristic(characteristic)
    }

    /** Tells the device to apply the Wi-Fi settings written before and join the network. */
    protected fun takeDataAction() {
        writeData(0x0E, ByteArray(0), 0, needAck = true)
    }

    fun stop() {
        handler.removeCallbacks(timeoutRunnable)
        bluetoothGatt?.disconnect()
        bluetoothGatt?.close()
        bluetoothGatt = null
    }
}
