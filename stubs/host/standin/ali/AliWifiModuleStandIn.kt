/*
 * Stand-in for a Wi-Fi module paired over the Ali BLE links (test side): link type 2 (the app's
 * FeiYanPair) or 3 (TMallPair). Under Robolectric there is no radio, so the module plays its part
 * through Robolectric's Bluetooth shadows: putInRange() hands it to the radio (MeshDeviceStandIn), which
 * keeps advertising its advert (manufacturer data of company 0x01A8: two bytes, the product id
 * (4, little endian), its MAC (6, reversed)) to the app's LE scans, and it answers the GATT link the
 * app opens to it (service FEB3, write FED7, notify FED8). Frames both ways are 4 header bytes
 * (flags 0x10 encrypted | message id, command, frame total << 4 | index, plain length) and the
 * payload, AES/CBC without padding, zero-filled to 16 bytes. Its keys are HMAC-SHA256(secret, random
 * in lower-case hex), first 16 bytes, as the cloud stand-in derives them:
 *  - FeiYan: once notifications are on it sends 0x11 its random and 0x15 its device name, encrypted
 *    with the product secret's key; the app's 0x12 "Hi,Server" under its own secret's key is
 *    answered 0x13 "Hi,Client" (0x0F if it does not decrypt), then the Wi-Fi frames (0x0D) follow;
 *  - TMall: the app's 0x10 random is answered 0x11 with that random encrypted under its own secret's
 *    key, 0x12 (the app accepted it) with 0x13, then come the Wi-Fi frames (0x0D) and 0x0E (apply).
 * With the whole Wi-Fi (tag 6 holding 1 SSID, 2 password) it joins that network and sends 0x01.
 */
package standin.ali

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.robolectric.Shadows.shadowOf
import standin.mesh.MeshDeviceStandIn

class AliWifiModuleStandIn(
    override val mac: String,
    /** The product id it advertises (the catalogue's product id). */
    productId: Int,
    /** true: the TMall link (type 3); false: the FeiYan link (type 2). */
    private val tmall: Boolean,
    /** Its own secret, which the cloud knows for it. */
    private val secret: String,
    /** FeiYan: its product's secret, which the cloud knows for the product. */
    private val productSecret: String = "",
) : MeshDeviceStandIn.Device {
    private val service = UUID.fromString("0000FEB3-0000-1000-8000-00805F9B34FB")
    private val writeUuid = UUID.fromString("0000FED7-0000-1000-8000-00805F9B34FB")
    private val notifyUuid = UUID.fromString("0000FED8-0000-1000-8000-00805F9B34FB")
    private val cccd = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    private val iv = if (tmall) "123aqwed#*$!(4ju" else "0123456789ABCDEF"
    private val handler = Handler(Looper.getMainLooper())

    /** Its device name, as the cloud knows it: the MAC in lower-case hex. */
    val deviceName = mac.replace(":", "").lowercase()
    /** The Wi-Fi (name to password) it joined. */
    var joinedWifi: Pair<String, String>? = null
        private set

    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    private var notify: BluetoothGattCharacteristic? = null
    private var key: ByteArray? = null
    private val wifi = ByteArrayOutputStream()

    /** The advert: flags, then the manufacturer data of company 0x01A8. */
    private val advertisement: ByteArray = (byteArrayOf(0xFF.toByte(), 0xA8.toByte(), 0x01, 0x00, 0x00) +
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(productId).array() +
        mac.split(":").map { it.toInt(16).toByte() }.reversed().toByteArray())
        .let { byteArrayOf(2, 0x01, 0x06, it.size.toByte()) + it }

    override fun advertisement() = advertisement

    /** Advertises and takes the app's GATT connections from now on. */
    fun putInRange(): AliWifiModuleStandIn = also { MeshDeviceStandIn.addDevice(it) }

    override fun attach(gatt: BluetoothGatt) {
        this.gatt = gatt
        key = null
        wifi.reset()
        val shadow = shadowOf(gatt)
        val s = BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        s.addCharacteristic(BluetoothGattCharacteristic(writeUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        val n = BluetoothGattCharacteristic(notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        n.addDescriptor(BluetoothGattDescriptor(cccd, BluetoothGattDescriptor.PERMISSION_WRITE))
        s.addCharacteristic(n)
        shadow.addDiscoverableService(s)
        shadow.allowCharacteristicNotification(n)
        notify = n
        val app = shadow.gattCallback
        this.app = app
        // The app's callback, with the notification switch and each write also reaching the module.
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)

            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)

            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                app.onDescriptorWrite(g, d, status)
                if (!tmall) handler.post { greet() }
            }

            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val frame = shadow.latestWrittenBytes.copyOf()
                app.onCharacteristicWrite(g, c, status)
                if (c.uuid == writeUuid) handler.post { onFrame(frame) }
            }
        })
        // the link comes up after connectGatt has returned, as a radio link does
        handler.post { shadow.notifyConnection(mac) }
    }

    /** FeiYan: its random, then its device name under the product secret's key. */
    private fun greet() {
        val random = ByteArray(16).also { SecureRandom().nextBytes(it) }
        key = keyOf(secret, random)
        send(0x11, random, random.size)
        send(0x15, aes(true, deviceName.toByteArray(), keyOf(productSecret, random)), deviceName.length)
    }

    private fun onFrame(frame: ByteArray) {
        val payload = frame.copyOfRange(4, frame.size)
        val length = frame[3].toInt() and 0xFF
        val plain = { (if (frame[0].toInt() and 0x10 != 0) aes(false, payload, key!!) else payload).copyOf(length) }
        when (frame[1].toInt()) {
            0x10 -> if (tmall) {
                key = keyOf(secret, payload)
                send(0x11, aes(true, payload, key!!), payload.size)
            }
            0x12 -> when {
                tmall -> send(0x13, ByteArray(0), 0)
                String(plain()) == "Hi,Server" -> send(0x13, aes(true, "Hi,Client".toByteArray(), key!!), 9)
                else -> send(0x0F, ByteArray(0), 0)
            }
            0x0D -> {
                if (frame[2].toInt() and 0x0F == 0) wifi.reset()
                wifi.write(plain())
                // FeiYan applies the Wi-Fi once its last frame is in; TMall waits for 0x0E
                if (!tmall && frame[2].toInt() and 0x0F == (frame[2].toInt() shr 4) and 0x0F) join()
            }
            0x0E -> if (tmall) join()
        }
    }

    /** Joins the network of the Wi-Fi frames (tag 6 holding tag 1 SSID and tag 2 password) and says so. */
    private fun join() {
        val data = wifi.toByteArray()
        if (data.size < 2 || data[0].toInt() != 6) return send(0x0F, ByteArray(0), 0)
        val fields = HashMap<Int, String>()
        var i = 2
        while (i + 1 < data.size) {
            val size = data[i + 1].toInt() and 0xFF
            fields[data[i].toInt()] = String(data, i + 2, size)
            i += 2 + size
        }
        joinedWifi = (fields[1] ?: "") to (fields[2] ?: "")
        send(0x01, ByteArray(0), 0)
    }

    private fun send(cmd: Int, payload: ByteArray, length: Int) {
        val g = gatt ?: return
        val c = notify ?: return
        c.value = byteArrayOf(0, cmd.toByte(), 0, length.toByte()) + payload
        app?.onCharacteristicChanged(g, c)
    }

    private fun keyOf(secret: String, random: ByteArray): ByteArray {
        val hex = random.joinToString("") { "%02x".format(it) }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        return mac.doFinal(hex.toByteArray()).copyOf(16)
    }

    private fun aes(encrypt: Boolean, data: ByteArray, key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv.toByteArray()))
        return cipher.doFinal(data.copyOf((data.size + 15) / 16 * 16))
    }
}
