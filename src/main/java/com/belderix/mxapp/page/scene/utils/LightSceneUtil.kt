/*
 * Maps a light's color or color-temperature property to one entry of a fixed table of
 * TemplateColor pairs. The list overload of parseColor picks the property. A color value is either
 * turned into hex text for the string overload or read by its Hue key. Both paths end in
 * checkColorSection, which turns a hue percentage into an index through section and then looks it
 * up in map. Temperatures go to parseTempColor, which indexes map directly, and a neutral pair is
 * returned when neither property exists.
 */
package com.belderix.mxapp.page.scene.utils

import android.graphics.Color
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.adapter.TemplateColor
import com.belderix.mxapp.scene.bean.DeviceActionType

object LightSceneUtil {

    /**
     * Keyed by section index; every lookup uses !!, so each index of section and the 2, 3 and 6
     * used by parseTempColor must stay in the map.
     */
    private val map =
        mutableMapOf(
            0 to TemplateColor(Color.parseColor("#96242E"), Color.parseColor("#FFE4E6")),
            //红色
            1 to TemplateColor(Color.parseColor("#96242E"), Color.parseColor("#FFE4E6")),
            //橙色
            2 to TemplateColor(Color.parseColor("#844E30"), Color.parseColor("#FFEDE3")),
            //绿色
            3 to TemplateColor(Color.parseColor("#32966A"), Color.parseColor("#CEFFE9")),
            //青色
            4 to TemplateColor(Color.parseColor("#127A73"), Color.parseColor("#D4FFFC")),
            //棕色
            5 to TemplateColor(Color.parseColor("#815900"), Color.parseColor("#FAEAD4")),
            //蓝色
            6 to TemplateColor(Color.parseColor("#135564"), Color.parseColor("#D9F8FF")),
            //紫色
            7 to TemplateColor(Color.parseColor("#381B7E"), Color.parseColor("#EBE2FF")),
        )

    /**
     * 取色
     * */

    fun parseColor(res: String): TemplateColor {
        var result = res
        // Left-pads with zeros to eight hex digits, so "6801" becomes "00006801", whose first four
        // digits give hue 0 and map[0].
        if (result.length < 8) {
            (8 - result.length).let {
                repeat(it) {
                    result = "0$result"
                }
            }
        }
        // The first two byte pairs are read swapped as degrees: for "b4000000", "b4" and "00"
        // become "00b4", 180, and 180 / 360 * 100 = 50 falls in 41..57, giving map[5]. Digits past
        // the fourth are ignored, and non-hex text throws NumberFormatException.
        result.substring(0, 4).let {
            val first = it.substring(0, 2)
            val second = it.substring(2, 4)
            (second + first).trim { c -> c <= ' ' }.run {
                return checkColorSection(((Integer.valueOf(this, 16) / 360f * 100).toInt()))
            }
        }
    }

    fun parseColor(property: List<PropertyBean>): TemplateColor {
        // When both properties exist, the color one wins and the temperature is never read.
        val colorPre = property.firstOrNull { SceneActionTools.isColor(it) }
        val tempPre = property.firstOrNull { SceneActionTools.isTemperature(it) }
        if (colorPre == null && tempPre == null) {
            return TemplateColor(Color.parseColor("#262626"), Color.parseColor("#F2F2F7"))
        }

        if (colorPre != null) {
            // A null value, struct or not, becomes -1, whose hex "ffffffff" reads as 65535
            // degrees, 18204 percent, which matches no section and falls back to map[0].
            val value =
                if (SceneActionTools.getType(colorPre.dataType?.type, colorPre.identifier) == DeviceActionType.STRUCT) {
                    (colorPre.value as Map<String, Any>?)?.let {
                        // Only the hue picks a section, as it does for a packed value: degrees as
                        // a percentage of the circle. A missing key throws.
                        return checkColorSection(((it["Hue"]!! as Number).toFloat() / 360f * 100).toInt())
                    } ?: -1
                } else {
                    formatInt((colorPre.value as Number?))
                }.let {
                    Integer.toHexString(it)
                }
            return parseColor(value)
        }
        if (tempPre != null) {
            // formatInt gives -1 for a null or unsupported value, which lands in the else branch
            // of parseTempColor.
            return parseTempColor(formatInt(tempPre.value as Number?))
        }
        return TemplateColor(Color.parseColor("#262626"), Color.parseColor("#F2F2F7"))
    }

    fun parseTempColor(temp: Int): TemplateColor {
        // Three bands; anything above 66 or below 0, including the -1 default, gives map[6].
        return when (temp) {
            in 0..32 -> {
                map[2]!!
            }
            in 33..66 -> {
                map[3]!!
            }
            else -> {
                map[6]!!
            }
        }
    }


    private fun checkColorSection(hue: Int): TemplateColor {
        // Returns the first range holding the hue; 0..3 and 91..100 lie at both ends of the circle
        // and map to entries with the same colors. A hue outside 0..100, as from more than 360
        // degrees, falls through to map[0].
        section.forEachIndexed { index, intRange ->
            if (hue <= intRange.last && intRange.first <= hue) {
                return map[index]!!
            }
        }
        return map[0]!!
    }


    // Hue percentage ranges; the index selects the entry in map
    private val section = mutableListOf(
        (0..3),
        (91..100),
        (4..11),
        (12..24),
        (25..40),
        (41..57),
        (58..74),
        (75..90),
    )
}
