package com.belderix.mxapp.page.device.xbt

/**
 * Hex text and byte conversions of the XBT link.
 */
object XbtByteUtil {

    private const val HEX = "0123456789ABCDEF"

    /**
     * "0A1b" gives [0x0A, 0x1B]; spaces and a leading "0x" are ignored. An odd-length string is read
     * as if it had a leading 0.
     */
    fun toByteArray(hex: String): ByteArray {
        var clean = hex.removePrefix("0x").removePrefix("0X").replace(" ", "")
        if (clean.length % 2 != 0) clean = "0$clean"
        return ByteArray(clean.length / 2) { i ->
            ((Character.digit(clean[i * 2], 16) shl 4) or Character.digit(clean[i * 2 + 1], 16)).toByte()
        }
    }

    /**
     * Upper-case hex of the bytes, e.g. [0x0A, 0x1B] gives "0x0A1B", or "0A1B" without the prefix.
     */
    fun bytesToHex(bytes: ByteArray, withPrefix: Boolean = true): String {
        val sb = StringBuilder(bytes.size * 2 + 2)
        if (withPrefix) sb.append("0x")
        for (b in bytes) {
            val v = b.toInt() and 0xFF
            sb.append(HEX[v ushr 4]).append(HEX[v and 0x0F])
        }
        return sb.toString()
    }

    /**
     * The bytes as an unsigned big-endian number, e.g. [0x01, 0x02] gives 258. Up to 4 bytes.
     */
    fun bytesToInt(bytes: ByteArray): Int {
        var value = 0
        for (b in bytes) {
            value = (value shl 8) or (b.toInt() and 0xFF)
        }
        return value
    }
}
