package com.belderix.module_base.utils

import android.graphics.Color
import java.util.Locale

/**
 * The devices' colour form: eight hex digits HHHHSSVV, hue 0-360, saturation and value 0-100.
 * For example "00006464" (0x6464) is red at full saturation and value.
 */
object HSVutils {

    /**
     * Shorter strings are read as if padded with leading zeros, so "6464" is "00006464".
     */
    fun HEXtoColor(hex: String): Int {
        val full = hex.padStart(8, '0').takeLast(8)
        val h = full.substring(0, 4).toInt(16).toFloat()
        val s = full.substring(4, 6).toInt(16) / 100f
        val v = full.substring(6, 8).toInt(16) / 100f
        return Color.HSVToColor(floatArrayOf(h, s, v))
    }

    fun toHSVHexSanOpcoder(color: Int): String {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        return String.format(
            Locale.US,
            "%04X%02X%02X",
            Math.round(hsv[0]),
            Math.round(hsv[1] * 100),
            Math.round(hsv[2] * 100)
        )
    }
}
