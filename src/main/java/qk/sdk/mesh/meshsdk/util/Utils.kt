package qk.sdk.mesh.meshsdk.util

import java.util.Locale

object Utils {

    /**
     * The device's MAC without colons, taken from its mesh UUID: bytes 7 to 12 of the UUID hold the
     * MAC least significant byte first, so bytes F6 E5 D4 C3 B2 A1 there give
     * "A1B2C3D4E5F6". A UUID shorter than 13 bytes gives "".
     */
    fun getAddressIdByUUID(uuid: String): String {
        val hex = uuid.replace("-", "")
        if (hex.length < 26) {
            return ""
        }
        val sb = StringBuilder()
        for (i in 12 downTo 7) {
            sb.append(hex.substring(i * 2, i * 2 + 2))
        }
        return sb.toString().uppercase(Locale.getDefault())
    }
}
