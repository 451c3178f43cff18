// Stand-in for no.nordicsemi.android.mesh.utils.SecureUtils of the nRF Mesh library (not served).
// The library derives these values with ECDH and AES-CMAC (k1, k3, s1); this stand-in uses HMAC-SHA256
// over the same inputs and gives values of the same sizes. Both ends of a provisioning run (the
// repository and the device stand-in in standin.mesh) use these functions, so they agree only when
// the inputs agree (same auth value, same randoms, same network key).
package no.nordicsemi.android.mesh.utils

import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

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

    private fun hmac(key: ByteArray, data: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        // An all-zero or empty key is valid input here (No OOB uses a zero auth value).
        mac.init(SecretKeySpec(if (key.isEmpty()) ByteArray(1) else key, "HmacSHA256"))
        return mac.doFinal(data)
    }
}
