/*
 * Converts between Android color ints and a map with Hue in degrees and Saturation and Value as
 * whole percentages, truncating fractions.
 */
package com.belderix.mxapp.page.scene.utils

import android.graphics.Color

object SceneUtils {
    /**
     * Pure red gives Hue 0, Saturation 100, Value 100. A saturation of 0.456 becomes 45, because
     * toInt truncates.
     */
    fun propertyHsvColor(colorInt: Int): Map<String, Double> {
        val colorMap = hashMapOf<String, Double>()
        val hsv = floatArrayOf(0f, 0f, 0f)
        Color.colorToHSV(colorInt, hsv)
        colorMap["Hue"] = hsv[0].toInt().toDouble()
        colorMap["Saturation"] = (hsv[1] * 100).toInt().toDouble()
        colorMap["Value"] = (hsv[2] * 100).toInt().toDouble()
        return colorMap
    }

    /**
     * Divides the percentages back to the 0–1 range. A null map yields white, and a map missing
     * any key throws on !!.
     */
    fun hsvToColorInt(map: Map<String, Double>?): Int {
        if (map != null) {
            return Color.HSVToColor(
                floatArrayOf(
                    map["Hue"]!!.toFloat(),
                    map["Saturation"]!!.toFloat() / 100,
                    map["Value"]!!.toFloat() / 100
                )
            )
        }
        return Color.WHITE
    }

}
