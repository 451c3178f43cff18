// Stand-in for a fog Wi-Fi module (the app's FOG_MESH_WIFI products) on the BLE link FogPair pairs it
// over: GATT service 0x0922 with write characteristic 0xFED5 and notify characteristic 0xFED6. There is
// no radio under Robolectric: put in range by MeshDeviceStandIn, the module advertises to the app's LE
// scans and takes its GATT connection through Robolectric's Bluetooth shadows. The phone writes JSON messages in packets, each with a header byte (0x02 a whole
// message; 0x42, 0x82, 0xC2 the first, a middle and the last part). The module answers msgtype 0 (the
// cloud's random) with msgtype 1 (its cipher: HMAC-SHA256 of the random with its factory secret, as the
// cloud checks it), and takes msgtype 2, AES-CBC encrypted with the BLE key the cloud derives from the
// same secret and random, as the Wi-Fi to join (ssid, password, and psk, which must be the PBKDF2 of the
// password with the ssid). Its advert carries its product key, device name and the "fog" mark.
package standin.wifi

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import standin.mesh.MeshDeviceStandIn

/**
 * @param productKey 8 hex digits, as the product's key in the catalogue
 * @param deviceName 8 hex digits, as the cloud knows the module
 * @param secret factory secret the cloud holds for this module
 */
class SimulatedFogModule(mac: String, val productKey: String, val deviceName: String, private val secret: String) :
    MeshDeviceStandIn.Device {
    override val mac: String = mac.uppercase(Locale.US)
    private val handler = Handler(Looper.getMainLooper())

    /** The Wi-Fi (ssid to password) the module joined, null until it has one. */
    var joinedWifi: Pair<String, String>? = null
        private set

    /** Told when the module has joined a Wi-Fi (its way to the cloud). */
    var onJoined: ((ssid: String, password: String) -> Unit)? = null

    private val message = ByteArrayOutputStream()
    private var random: String? = null

    /** Flags; manufacturer data 0x0922 with the MAC, product key, device name and "fog"; zero padded. */
    /** The pairing link the app opens: its writes reach onWrite, the answers are notified. */
    override fun attach(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val service = BluetoothGattService(uuid(0x0922), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(uuid(0xFED5), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val notify = BluetoothGattCharacteristic(uuid(0xFED6), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notify)
        val app = shadow.gattCallback
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                app.onCharacteristicWrite(g, c, status)
                if (c.uuid != write.uuid) return
                onWrite(c.value.copyOf()).forEach { value ->
                    handler.post {
                        notify.value = value
                        @Suppress("DEPRECATION")
                        app.onCharacteristicChanged(g, notify)
                    }
                }
            }
        })
        // the link comes up after connectGatt has returned, as a radio link does
        handler.post { shadow.notifyConnection(mac) }
    }

    private fun uuid(value: Int) = UUID.fromString(String.format("%08X-0000-1000-8000-00805F9B34FB", value))

    override fun advertisement(): ByteArray {
        val macBytes = hex(this.mac.replace(":", "")).reversedArray()
        val manufacturer = byteArrayOf(0x22, 0x09) + macBytes + ByteArray(2) + hex(productKey) + hex(deviceName) +
            ByteArray(2) + "fog".toByteArray()
        val record = byteArrayOf(0x02, 0x01, 0x06, (manufacturer.size + 1).toByte(), 0xFF.toByte()) + manufacturer
        return record.copyOf(31)
    }

    /** One packet the phone wrote; answers the notifications the module sends back. */
    fun onWrite(packet: ByteArray): List<ByteArray> {
        if (packet.isEmpty()) return emptyList()
        val header = packet[0].toInt() and 0xFF
        if (header == 0x02 || header == 0x42) message.reset()
        message.write(packet, 1, packet.size - 1)
        if (header != 0x02 && header != 0xC2) return emptyList()
        val body = message.toByteArray()
        val json = if (body.isNotEmpty() && body[0] == '{'.code.toByte()) String(body) else decrypt(body) ?: return emptyList()
        val request = runCatching { JSONObject(json) }.getOrNull() ?: return emptyList()
        return when (request.optInt("msgtype", -1)) {
            0 -> {
                random = request.getString("random")
                val answer = JSONObject().put("msgtype", 1).put("cipher", hmacHex(random!!))
                listOf(byteArrayOf(0x02) + answer.toString().toByteArray())
            }
            2 -> {
                val ssid = request.getString("ssid")
                val password = request.getString("password")
                if (request.optString("psk") == pbkdf2(password, ssid)) {
                    joinedWifi = ssid to password
                    onJoined?.invoke(ssid, password)
                }
                emptyList()
            }
            else -> emptyList()
        }
    }

    // The key the cloud hands out for this random: HMAC-SHA256(secret, "ble_key" + random), first 16 bytes.
    private fun decrypt(body: ByteArray): String? {
        val random = random ?: return null
        if (body.isEmpty() || body.size % 16 != 0) return null
        val key = hex(hmacHex("ble_key$random")).copyOf(16)
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16)))
        return String(cipher.doFinal(body)).trimEnd('\u0000')
    }

    private fun hmacHex(text: String): String =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
            .doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun pbkdf2(password: String, ssid: String): String =
        SecretKeyFactory.getInstance("PBKDF2withHmacSHA1")
            .generateSecret(PBEKeySpec(password.toCharArray(), ssid.toByteArray(), 4096, 256)).encoded
            .joinToString("") { "%02x".format(it) }

    private fun hex(text: String) = ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
