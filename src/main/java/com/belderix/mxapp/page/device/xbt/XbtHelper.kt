/*
 * Drives scanning, connecting and an encrypted message exchange with a BLE device, using
 * XbtBleManager for the link and XbtEncrypt for AES CCM. State lives in this singleton, so init
 * must run first. connect sends a start frame carrying a fresh app random and waits 1500 ms for
 * the device's 9-byte reply. That reply is only handled inside the callback set by
 * setDataCallback, where the nonce is built and success is reported, so the callback must be
 * registered before the reply arrives. After that, sendData and incoming frames both need the key
 * from setEncryptKey and the session nonce.
 */
package com.belderix.mxapp.page.device.xbt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import com.belderix.mxapp.page.device.xbt.transport.XbtTransportLayer
import org.spongycastle.crypto.InvalidCipherTextException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("MissingPermission")
object XbtHelper {

    const val TAG = "XbtHelper"

    var xbtBleManager: XbtBleManager? = null

    private var bluetoothLeScanner: BluetoothLeScanner? = null

    private var xbtScanCallback: ((XbtState, ScanResult?) -> Unit)? = null

    private var xbtConnectState: ((XbtState) -> Unit)? = null

    /**
     * Per-session counter read through getSequenceNumber; connect resets it to 0 so each new
     * session starts numbering from 0.
     */
    private val mMessageSequence = AtomicInteger(0)

    /**
     * Main-looper handler that runs the handshake timeout, so the failure callback and disconnect
     * happen on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * nonce 用于加密
     * encryptkey 用于加密 AES CCM
     *
     * nonce由以下字段组成：
     * typ             ： 8  bit	          00 固定不变
     * appRandom       ： 32 bit	   	  app生成 的 随机数
     * deviceRandom    ： 32 bit              device生成 的 随机数
     * endZero         ： 32 bit              0
     */
    private var encryptkey: ByteArray? = null
    /**
     * Stays null until the handshake reply arrives; sendData checks it to refuse sending before
     * then. When built it is 1 + 4 + 4 + 4 = 13 bytes.
     */
    private var nonce: ByteArray? = null

    /***
     * 在连接阶段时， app生成 4Byte 的随机数，
     * 在收到设备返回的 deviceRandom 后用于生成 nonce，
     * 所以先暂时缓存该值。
     */
    private var appRandom: ByteArray? = null

    /**
     * deviceMPS 设备端 MaxPDUSize（2B）
     */
    private var deviceMPS: Int? = null

    /**
     * One lazily created instance is passed to both startScan and stopScan, because the scanner
     * can only stop a scan given the callback that started it.
     */
    private val scanResultCallback: ScanCallback by lazy {
        object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                XbtLog.d(TAG, "${result?.device?.address}", )
                xbtScanCallback?.invoke(XbtState.STATE_SUCCESS, result)
            }

            /**
             * Failures reach the caller as STATE_FAILED with a null result; isScanning is not
             * cleared here.
             */
            override fun onScanFailed(errorCode: Int) {
                xbtScanCallback?.invoke(XbtState.STATE_FAILED, null)
            }

            /**
             * Batch results are ignored; startScan sets a report delay of 0, so results arrive one
             * at a time through onScanResult.
             */
            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            }
        }
    }

    /**
     * 是否正在扫描
     */
    var isScanning = false
        private set

    /**
     * 初始化
     */
    fun init(context: Context, configureParams: XbtConfigureParams, logEnable :Boolean = false) {
        // Stores the LE scanner; the scan calls below use a safe call, so they do nothing if no
        // scanner was obtained.
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothLeScanner = bluetoothManager.adapter.bluetoothLeScanner

        XbtLog.enableDebugLog(logEnable)
        xbtBleManager = XbtBleManager(configureParams)
    }

    /**
     * 开始扫描，重复调用会更新回调接口
     */
    fun startScan(serviceUuids: List<UUID>?, scanCallback: (XbtState, ScanResult?) -> Unit) {
        // A later call replaces the stored callback, so only the latest caller receives results.
        xbtScanCallback = scanCallback

        val scanSetting = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setReportDelay(0L).build()

        // Passing null means no filtering. Each UUID gets its own filter, and Android reports a
        // device that matches any one of them.
        val scanFilters: MutableList<ScanFilter>? = if (serviceUuids.isNullOrEmpty()) {
            null
        } else {
            mutableListOf<ScanFilter>().apply {
                for (uuid in serviceUuids) {
                    val scanFilter =
                        ScanFilter.Builder().setServiceUuid(ParcelUuid(uuid)).build()
                    add(scanFilter)
                }
            }
        }
        bluetoothLeScanner?.startScan(scanFilters, scanSetting, scanResultCallback)
        isScanning = true
    }

    /**
     * 停止扫描
     */
    fun stopScan() {
        bluetoothLeScanner?.stopScan(scanResultCallback)
        isScanning = false
    }

    /**
     * 注销连接状态回调
     */
    fun unregisterConnectState() {
        xbtConnectState = null
    }

    /**
     * 注册连接状态回调
     */
    fun registerConnectState(connectState: (XbtState) -> Unit) {
        xbtConnectState = connectState
    }

    /**
     * 连接
     */
    fun connect(
        context: Context,
        bluetoothDevice: BluetoothDevice
    ) {
        // Clearing the nonce makes sendData refuse to send until the new handshake completes.
        nonce = null
        mMessageSequence.set(0)
        xbtBleManager?.connect(context, bluetoothDevice) {
            if (it == XbtState.STATE_SUCCESS) {
                val startData = createStartData()
                xbtBleManager?.postData(startData)
                // If no handshake reply cancels this within 1500 ms, the runnable reports
                // STATE_FAILED and disconnects.
                handler.postDelayed(startDataTimeoutRun, 1500L)
            } else {
                // Link failures go straight to the listener; success is only reported later, once
                // the handshake reply has built the nonce.
                xbtConnectState?.invoke(it)
            }
        }
    }

    /**
     * 断开连接
     */
    fun disconnect() {
        xbtBleManager?.disconnect()
    }

    /**
     * mtu
     */
    fun getGattMtu(): Int? {
        return xbtBleManager?.gattMtu
    }

    /**
     * 注册数据回调
     * @param  dataCallback 收到的数据
     */
    fun setDataCallback(dataCallback: (ByteArray) -> Unit) {
        xbtBleManager?.setDataCallback {
            // A 9-byte frame whose first byte is 0 is the handshake reply. Bytes 3–4 hold the
            // device max PDU size, passed as it[4] then it[3]. Bytes 5–8 hold the device random.
            if (it.size == 9 && it[0].toUByte().toInt() == 0) {
                // A reply with no cached app random, for example one arriving without a prior
                // connect, is ignored.
                val random = appRandom ?: return@setDataCallback
                deviceMPS = XbtByteUtil.bytesToInt(byteArrayOf(it[4], it[3]))
                XbtLog.d(TAG, "device MaxPDUSize=>$deviceMPS")
                val srand = ByteArray(4)
                System.arraycopy(it, 5, srand, 0, 4)
                val nonceString = "00${XbtByteUtil.bytesToHex(random, false)}${XbtByteUtil.bytesToHex(srand, false)}00000000"
                nonce = XbtByteUtil.toByteArray(nonceString)
                XbtLog.d(TAG, "nonce=>${XbtByteUtil.bytesToHex(nonce!!)}")
                // Cancels the pending timeout so it does not report failure and drop the link that
                // just succeeded.
                handler.removeCallbacks(startDataTimeoutRun)
                xbtConnectState?.invoke(XbtState.STATE_SUCCESS)
            } else {
                // Any frame under 7 bytes cannot hold the three header bytes plus the four bytes
                // at offsets 3–6, so it is dropped.
                if (it.size < 7) {
                    XbtLog.e(TAG, "xbt 数据长度不足: ${it.size}")
                    return@setDataCallback
                }
                val key = encryptkey ?: return@setDataCallback
                val currentNonce = nonce ?: return@setDataCallback
                // Bytes 1–2 go to decryptCCM as-is. The buffer rearranges the frame so the
                // ciphertext comes first and bytes 3–6 follow it. For a 20-byte frame, 13
                // ciphertext bytes plus 4 gives 17 bytes, which is size − 3.
                val length = byteArrayOf(it[1], it[2])
                val buffer = ByteBuffer.allocate(it.size - 3).order(ByteOrder.BIG_ENDIAN)
                val frameCounter = it.copyOfRange(3, 7)
                val encryptedMessage = it.copyOfRange(7, it.size)
                buffer.put(encryptedMessage)
                buffer.put(frameCounter)
                val decryption =
                    XbtEncrypt.decryptCCM(buffer.array(), key, currentNonce, length, 4)
                dataCallback.invoke(decryption)
            }
        }
    }

    /**
     * 设置密钥（二进制）
     */
    fun setEncryptKey(key: ByteArray) {
        XbtLog.d(TAG, "setEncryptKey")
        // Until this is set, sendData refuses to send and incoming encrypted frames are silently
        // dropped.
        encryptkey = key
    }

    private val startDataTimeoutRun by lazy {
        Runnable {
            xbtConnectState?.invoke(XbtState.STATE_FAILED)
            disconnect()
        }
    }

    /**
     * 生成开始数据
     */
    private fun createStartData(): ByteArray {
        // Start frame is 9 bytes: four zero bytes, 0x04, then the 4 random bytes. The random is
        // cached in appRandom so the handshake reply can build the nonce from it.
        val sendData = mutableListOf<Byte>()
        sendData.add(0x00)
        sendData.add(0x00)
        sendData.add(0x00)
        sendData.add(0x00)
        sendData.add(0x04)
        appRandom = XbtEncrypt.generateRandomNumber(4)
        sendData.addAll(
            appRandom!!.toList()
        )
        return sendData.toByteArray()
    }

    /**
     * 获取序号
     * @return 序号 0-65534
     */
    fun getSequenceNumber(): Int {
        // Returns values 0–65534. If getAndIncrement yields 65535, this returns 0 and stores 1, so
        // the next call returns 1.
        var sequenceNumber = mMessageSequence.getAndIncrement()
        if (sequenceNumber >= 65535) {
            sequenceNumber = 0
            mMessageSequence.set(1)
        }
        return sequenceNumber
    }

    /**
     * 发送数据
     * @param payload 待加密的数据
     */
    @Throws(InvalidCipherTextException::class)
    fun sendData(payload: ByteArray) {
        if (nonce == null) {
            XbtLog.e(TAG, "xbt 初始化未完成")
            return
        }
        if (encryptkey == null) {
            XbtLog.e(TAG, "xbt 请先setXbtKey")
            return
        }

        // The sequence becomes 4 hex digits with the byte pairs reversed. For example, 258 →
        // "0102" → "0201" → bytes 02 01.
        val sequenceNumber = getSequenceNumber()

        //从 0x0000开始，每一个Encrypted PDU从小端格式发送。
        val sequenceNumberLittleEndian = XbtByteUtil.toByteArray(
            stringReversedToLittleEndian(String.format("%04X", sequenceNumber))
        )

        XbtLog.d(TAG, "payload: ${XbtByteUtil.bytesToHex(payload)}")
        val encryption =
            XbtEncrypt.encryptCCM(
                payload, encryptkey!!, nonce!!, sequenceNumberLittleEndian, 4
            )

        // 创建最终字节数组的长度
        val totalLength = encryption.first.size + 6

        // 创建最终的字节数组
        val encryptPDU = ByteArray(totalLength)

        // 填充最终的字节数组
        System.arraycopy(sequenceNumberLittleEndian, 0, encryptPDU, 0, sequenceNumberLittleEndian.size)
        // PDU layout is sequence (bytes 0–1), encryption.second (bytes 2–5), then ciphertext from
        // byte 6. The +6 total assumes encryption.second is 4 bytes long.
        System.arraycopy(encryption.second, 0, encryptPDU, 2, encryption.second.size)
        System.arraycopy(encryption.first, 0, encryptPDU, 6, encryption.first.size)
        XbtLog.d(TAG, "encryptPDU: ${XbtByteUtil.bytesToHex(encryptPDU)}")
        // Falls back to 23 when no MTU is known. With 23, an encrypted PDU of up to 22 bytes goes
        // unsegmented, and 23 or more is split into segments.
        val mtu = getGattMtu() ?: 23
        if (totalLength > mtu - 1) {
            val segmentedPDUs = XbtTransportLayer.createSegmentedAppData(mtu, encryptPDU)
            segmentedPDUs.forEach {
                xbtBleManager?.postData(it)
            }
        } else {
            val unsegmentedPDU = XbtTransportLayer.createUnsegmentedAppData(encryptPDU)
            xbtBleManager?.postData(unsegmentedPDU)
        }
    }

    /**
     * 获取 device MaxPDUSize
     */
    fun getDeviceMaxPDUSize(): Int? {
        // Null until a handshake reply is parsed; the segmentation in sendData is based on the
        // GATT MTU, not on this value.
        return deviceMPS
    }

    /**
     * 将字符串按字节翻转，转换为小端
     */
    fun stringReversedToLittleEndian(str: String): String {
        // Strings of length 2 or less, or of odd length, come back unchanged. For "0102", the
        // replace gives "01-02-", the split gives ["01","02",""], and appending in reverse order
        // yields "0201".
        return if (str.length > 2 && str.length % 2 == 0) {
            buildString {
                str.replace("(.{2})".toRegex(), "$1-")
                    .split("-".toRegex()).toTypedArray().apply {
                        (size - 1 downTo 0).forEach { append(this[it]) }
                    }
            }
        } else {
            str
        }
    }
}
