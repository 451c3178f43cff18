/*
 * Turns bytes into a hex string.
 */
package com.belderix.module_base.utils

import java.util.Locale

/**
 * 签名
 */
object SignUtil {

    /**
     * Two uppercase hex digits per byte.
     */
    fun toHexString(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking with 0xFF makes the signed byte 0..255, so -1 prints FF.
            sb.append(String.format(Locale.US, "%02X", b.toInt() and 0xFF))
        }
        return sb.toString()
    }
}
