// Stand-in for a fog Wi-Fi module (the app's FOG_MESH_WIFI products) on the BLE link FogPair pairs it
// over: GATT service 0x0922 with write characteristic 0xFED5 and notify characteristic 0xFED6. There is
// no radio under Robolectric, so a test hands this module what the phone writes and delivers its answers
// as notifications. The phone writes JSON messages in packets, each with a header byte (0x02 a whole
// message; 0x42, 0x82, 0xC2 the first, a middle and the last part). The module answers msgtype 0 (the
// cloud's random) with msgtype 1 (its cipher: HMAC-SHA256 of the random with its factory secret, as the
// cloud checks it), and takes msgtype 2, AES-CBC encrypted with the BLE key the cloud derives from the
// same secret and random, as the Wi-Fi to join (ssid, password, and psk, which must be the PBKDF2 of the
// password with the ssid). Its advert carries its product key, device name and the "fog" mark.
package standin.wifi

import java.io.ByteArrayOutputStream
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * @param productKey 8 hex digits, as the product's key in the catalogue
 * @param deviceName 8 hex digits, as the cloud knows the module
 * @param secret factory secret the cloud holds for this module
 */
class SimulatedFogModule(mac: String, val productKey: String, val deviceName: String, private val secret: String) {
    val mac: String = mac.uppercase(Locale.US)

    /** The Wi-Fi (ssid to password) the module joined, null until it has one. */
    var joinedWifi: Pair<String, String>? = null
        private set

    /** Told when the module has joined a Wi-Fi (its way to the cloud). */
    var onJoined: ((ssid: String, password: String) -> Unit)? = null

    private val message = ByteArrayOutputStream()
    private var random: String? = null

    /** Flags; manufacturer data 0x0922 with the MAC, product key, device name and "fog"; zero padded. */
    fun advertisement(): ByteArray {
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
