// Stand-in for no.nordicsemi.android.mesh.utils.SecureUtils of the nRF Mesh library (not served).
// The library derives these values with ECDH and AES-CMAC (k1, k2, k3, k4, s1); this stand-in uses
// HMAC-SHA256 over the same inputs and gives values of the same sizes. PDUs are sealed with AES-CCM, as
// in the mesh spec. Both ends of a link (MeshManagerApi and the device stand-in) use these functions,
// so they agree only when the inputs agree (same auth value, same randoms, same keys).
package no.nordicsemi.android.mesh.utils

import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.spongycastle.crypto.engines.AESEngine
import org.spongycastle.crypto.modes.CCMBlockCipher
import org.spongycastle.crypto.params.AEADParameters
import org.spongycastle.crypto.params.KeyParameter

object SecureUtils {
    private val random = SecureRandom()

    /** 16 random bytes (a provisioning random or a new key). */
    @JvmStatic
    fun generateRandomNumber(): ByteArray = ByteArray(16).also { random.nextBytes(it) }

    /** Confirmation value of a provisioning party: binds its random to the auth value. */
    @JvmStatic
    fun calculateConfirmation(random: ByteArray, authValue: ByteArray): ByteArray =
        hmac(authValue, random).copyOf(16)

    /** The device key both parties derive from the two provisioning randoms. */
    @JvmStatic
    fun calculateDeviceKey(provisionerRandom: ByteArray, deviceRandom: ByteArray): ByteArray =
        hmac(provisionerRandom + deviceRandom, "prdk".toByteArray()).copyOf(16)

    /** The 8-byte network ID a proxy advertises for a network key. */
    @JvmStatic
    fun calculateNetworkId(networkKey: ByteArray): ByteArray = hmac(networkKey, "id64".toByteArray()).copyOf(8)

    /** The key that seals the provisioning data, from both provisioning randoms. */
    @JvmStatic
    fun calculateSessionKey(provisionerRandom: ByteArray, deviceRandom: ByteArray): ByteArray =
        hmac(provisionerRandom + deviceRandom, "prsk".toByteArray()).copyOf(16)

    /** NID (7 bits) and encryption key of the network PDUs of a network key. */
    @JvmStatic
    fun calculateNid(networkKey: ByteArray): Int = hmac(networkKey, "nid".toByteArray())[0].toInt() and 0x7F

    @JvmStatic
    fun calculateEncryptionKey(networkKey: ByteArray): ByteArray = hmac(networkKey, "nek".toByteArray()).copyOf(16)

    /** AID (6 bits) that names an application key in a PDU. */
    @JvmStatic
    fun calculateAid(applicationKey: ByteArray): Int = hmac(applicationKey, "aid".toByteArray())[0].toInt() and 0x3F

    /** AES-CCM: [data] encrypted, followed by a MIC of [micSize] bytes. */
    @JvmStatic
    fun encryptCcm(key: ByteArray, nonce: ByteArray, data: ByteArray, micSize: Int): ByteArray = ccm(true, key, nonce, data, micSize)!!

    /** The data of [sealed] (ciphertext and MIC), or null when its MIC does not match this key. */
    @JvmStatic
    fun decryptCcm(key: ByteArray, nonce: ByteArray, sealed: ByteArray, micSize: Int): ByteArray? =
        if (sealed.size < micSize) null else ccm(false, key, nonce, sealed, micSize)

    private fun ccm(encrypt: Boolean, key: ByteArray, nonce: ByteArray, data: ByteArray, micSize: Int): ByteArray? {
        val cipher = CCMBlockCipher(AESEngine())
        cipher.init(encrypt, AEADParameters(KeyParameter(key), micSize * 8, nonce))
        val out = ByteArray(cipher.getOutputSize(data.size))
        return try {
            val n = cipher.processBytes(data, 0, data.size, out, 0)
            cipher.doFinal(out, n)
            out
        } catch (e: Exception) {
            null
        }
    }

    private fun hmac(key: ByteArray, data: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        // An all-zero or empty key is valid input here (No OOB uses a zero auth value).
        mac.init(SecretKeySpec(if (key.isEmpty()) ByteArray(1) else key, "HmacSHA256"))
        return mac.doFinal(data)
    }
}
