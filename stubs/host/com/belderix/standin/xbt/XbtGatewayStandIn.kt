/*
 * Stand-in for a Matter gateway reached over the XBT link (test side): under Robolectric there is no
 * radio, so the gateway plays its part through Robolectric's Bluetooth shadows. putInRange() makes
 * it advertise (a scan result with its service UUID in the LE scanner) and answers the GATT link the
 * app opens to it (service with write and notify characteristics, notifications, MTU). On the link
 * it speaks the XBT protocol as the app's XbtHelper does:
 *  - the app's start frame 00 00 00 00 04 + 4 random bytes is answered in clear with
 *    00 00 00 + its max PDU size (2 bytes LSB first) + 4 random bytes; both randoms make the nonce
 *    00 | app random | gateway random | 00 00 00 00;
 *  - then every frame is [header][sequence, 2 bytes LSB first][MIC, 4 bytes][AES-CCM ciphertext],
 *    keyed with the home's network key, the sequence as additional data; header 0x04 is a whole PDU,
 *    0x05 / 0x06 / 0x07 the first / middle / last segment of one;
 *  - messages: 20 00 file header (length, 4 LSB first; 4 reserved; CRC-16/XMODEM, 2 LSB first; name,
 *    0-terminated), 21 00 file data (offset, 4 LSB first; bytes), 22 00 end (CRC again),
 *    02 00 close. Each but close is answered (encrypted) with opcode + status + 00; status 0 is ok,
 *    1 a wrong offset or a message before the header, 2 a length or CRC mismatch, FF unknown.
 * What the gateway received is kept in [file] / [fileName] once the CRC matched.
 */
package com.belderix.standin.xbt

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.spongycastle.crypto.engines.AESEngine
import org.spongycastle.crypto.modes.CCMBlockCipher
import org.spongycastle.crypto.params.AEADParameters
import org.spongycastle.crypto.params.KeyParameter

class XbtGatewayStandIn(
    /** Bluetooth address, as the app derives it from the gateway's mesh UUID. */
    val mac: String,
    /** The home's network key (16 bytes), which the app uses as the link key. */
    private val networkKey: ByteArray,
    /** Largest PDU the gateway takes, told to the app in the start answer. */
    private val maxPduSize: Int = 64,
    val serviceUuid: UUID = UUID.fromString("00000922-0000-1000-8000-00805F9B34FB"),
    val writeUuid: UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB"),
    val notifyUuid: UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB"),
) {
    private val cccd = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    private val handler = Handler(Looper.getMainLooper())
    private val random = SecureRandom()

    /** Decrypted messages in the order they came. */
    val messages = mutableListOf<ByteArray>()
    /** The file of the last transfer whose CRC matched, and its name. */
    var file: ByteArray? = null
        private set
    var fileName: String? = null
        private set
    /** The app sent 02 00 (close). */
    var closed = false
        private set
    /** Number of GATT links the app opened. */
    var connections = 0
        private set

    private var gatt: BluetoothGatt? = null
    private var appCallback: BluetoothGattCallback? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var nonce: ByteArray? = null
    private var replySequence = 0
    private val segments = ByteArrayOutputStream()
    private var expectedLength = -1
    private var expectedCrc = -1
    private var pendingName: String? = null
    private val received = ByteArrayOutputStream()

    /** Advertises and takes the app's GATT connections from now on. */
    fun putInRange(context: Context): XbtGatewayStandIn {
        val adapter: BluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setGattConnectionInterceptor { attach(it) }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(scanResult(device))
        return this
    }

    private fun scanResult(device: BluetoothDevice): ScanResult {
        // flags, then the complete list of 16-bit service UUIDs holding 0x0922
        val uuid16 = (serviceUuid.mostSignificantBits ushr 32).toInt() and 0xFFFF
        val advertisement = byteArrayOf(2, 0x01, 0x06, 3, 0x03, uuid16.toByte(), (uuid16 shr 8).toByte())
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java)
            .invoke(null, advertisement) as ScanRecord
        @Suppress("DEPRECATION")
        return ScanResult(device, record, -50, System.nanoTime())
    }

    private fun attach(gatt: BluetoothGatt) {
        connections++
        this.gatt = gatt
        nonce = null
        replySequence = 0
        segments.reset()
        val shadow = shadowOf(gatt)
        val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(
            writeUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val notify = BluetoothGattCharacteristic(notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        notify.addDescriptor(BluetoothGattDescriptor(cccd, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notify)
        notifyCharacteristic = notify
        val app = shadow.gattCallback
        appCallback = app
        // The app's callback, with each confirmed write also reaching the gateway.
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(g, status, newState)

            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)

            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
                app.onDescriptorWrite(g, d, status)

            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)

            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val frame = shadow.latestWrittenBytes.copyOf()
                app.onCharacteristicWrite(g, c, status)
                if (c.uuid == writeUuid) handler.post { onFrame(frame) }
            }
        })
        shadow.notifyConnection(mac)
    }

    private fun onFrame(frame: ByteArray) {
        if (nonce == null) {
            if (frame.size == 9 && frame.copyOfRange(0, 5).contentEquals(byteArrayOf(0, 0, 0, 0, 4))) {
                val gatewayRandom = ByteArray(4).also { random.nextBytes(it) }
                nonce = byteArrayOf(0) + frame.copyOfRange(5, 9) + gatewayRandom + ByteArray(4)
                notifyApp(byteArrayOf(0, 0, 0, maxPduSize.toByte(), (maxPduSize shr 8).toByte()) + gatewayRandom)
            }
            return
        }
        val body = frame.copyOfRange(1, frame.size)
        when (frame[0].toInt()) {
            0x04 -> onPdu(body)
            0x05 -> { segments.reset(); segments.write(body) }
            0x06 -> segments.write(body)
            0x07 -> { segments.write(body); onPdu(segments.toByteArray()); segments.reset() }
        }
    }

    private fun onPdu(pdu: ByteArray) {
        val sequence = pdu.copyOfRange(0, 2)
        val mic = pdu.copyOfRange(2, 6)
        val message = ccm(false, pdu.copyOfRange(6, pdu.size) + mic, sequence)
        messages.add(message)
        val op = message.copyOfRange(0, 2)
        val status = when (op[0].toInt() and 0xFF) {
            0x20 -> {
                expectedLength = le(message, 2, 4)
                expectedCrc = le(message, 10, 2)
                val end = (12 until message.size).firstOrNull { message[it].toInt() == 0 } ?: message.size
                pendingName = String(message.copyOfRange(12, end), Charsets.US_ASCII)
                received.reset()
                0
            }
            0x21 -> if (expectedLength < 0 || le(message, 2, 4) != received.size()) 1 else {
                received.write(message, 6, message.size - 6)
                0
            }
            0x22 -> {
                val data = received.toByteArray()
                if (expectedLength < 0) 1
                else if (data.size != expectedLength || crc16Xmodem(data) != expectedCrc || le(message, 2, 2) != expectedCrc) 2
                else {
                    file = data
                    fileName = pendingName
                    0
                }
            }
            0x02 -> { closed = true; return }
            else -> 0xFF
        }
        val reply = op + byteArrayOf(status.toByte(), 0)
        val seq = byteArrayOf(replySequence.toByte(), (replySequence shr 8).toByte())
        replySequence++
        val sealed = ccm(true, reply, seq)
        val cipher = sealed.copyOfRange(0, sealed.size - 4)
        val tag = sealed.copyOfRange(sealed.size - 4, sealed.size)
        notifyApp(byteArrayOf(0x04) + seq + tag + cipher)
    }

    private fun notifyApp(value: ByteArray) {
        val g = gatt ?: return
        val c = notifyCharacteristic ?: return
        appCallback?.onCharacteristicChanged(g, c, value)
    }

    private fun ccm(encrypt: Boolean, data: ByteArray, additional: ByteArray): ByteArray {
        val cipher = CCMBlockCipher(AESEngine())
        cipher.init(encrypt, AEADParameters(KeyParameter(networkKey), 32, nonce, additional))
        val out = ByteArray(cipher.getOutputSize(data.size))
        val n = cipher.processBytes(data, 0, data.size, out, 0)
        cipher.doFinal(out, n)
        return out
    }

    private fun le(bytes: ByteArray, from: Int, count: Int): Int {
        var v = 0
        for (i in count - 1 downTo 0) v = (v shl 8) or (bytes[from + i].toInt() and 0xFF)
        return v
    }

    private fun crc16Xmodem(data: ByteArray): Int {
        var crc = 0
        for (b in data) {
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return crc and 0xFFFF
    }
}
