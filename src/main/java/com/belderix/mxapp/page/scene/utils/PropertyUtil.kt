/*
 * Converts loosely typed numeric values into specific Kotlin types and parses an HSV color from
 * JSON. The format functions dispatch on the runtime Number subtype and return a caller-supplied
 * default, or -1, for null and for unlisted types such as Short or Byte. Only formatColor sends
 * Doubles through doubleEToLong.
 */
package com.belderix.mxapp.page.scene.utils

import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.lib.common.bean.HSVColorBean
import kotlin.math.pow

fun String?.toHSVColor(): HSVColorBean {
    // Null text is parsed as an empty string; a null result from JsonUtil throws
    // NullPointerException here.
    return JsonUtil.fromJson(this ?: "", HSVColorBean::class.java)!!
}

fun Double.doubleEToLong(): Long {
    val str = this.toString()
    // Double.toString uses scientific notation from 1.0E7 upward, so 1.6711422E7 gives 16711422;
    // a smaller value such as 65280.0 (pure green) is whole already and gives 65280.
    if (str.contains("e", true)) {
        // toString writes an uppercase E, so splitting on it gives mantissa and exponent; their
        // product is then truncated toward zero.
        val result = str.split("E")
        return (result[0].toDouble() * 10.0.pow(result[1].toDouble())).toLong()
    }
    // Drops any fraction; NaN becomes 0 and infinities clamp to the Long bounds.
    return this.toLong()
}

/**
 * Float, Short and other Number types give -1.
 */
fun formatColor(color: Number): Long {
    return when (color) {
        is Double -> {
            color.doubleEToLong()
        }
        is Long -> {
            color
        }
        is Int -> {
            color.toLong()
        }
        else -> {
            -1
        }
    }
}

fun formatLong(value: Number?, default: Long = -1): Long {
    return when (value) {
        is Double -> {
            // Fractions are dropped toward zero, so -2.7 gives -2.
            value.toLong()
        }
        is Long -> {
            value.toLong()
        }
        is Int -> {
            value.toLong()
        }
        is Float -> {
            value.toLong()
        }
        else -> {
            default
        }
    }
}

fun formatInt(value: Number?, default: Int = -1): Int {
    return when (value) {
        is Double -> {
            value.toInt()
        }
        is Long -> {
            // Narrowing keeps only the low 32 bits, so 4294967296L gives 0, while Double and Float
            // clamp to the Int range and turn NaN into 0.
            value.toInt()
        }
        is Int -> {
            value.toInt()
        }
        is Float -> {
            value.toInt()
        }
        else -> {
            default
        }
    }
}


fun formatDouble(value: Number?, default: Double = -1.0): Double {
    return when (value) {
        is Double -> {
            value.toDouble()
        }
        is Long -> {
            value.toDouble()
        }
        is Int -> {
            value.toDouble()
        }
        is Float -> {
            value.toDouble()
        }
        else -> {
            default
        }
    }
}

fun formatFloat(value: Number?, default: Float = -1.0f): Float {
    return when (value) {
        is Double -> {
            value.toFloat()
        }
        is Long -> {
            // Longs larger in magnitude than 2^24 can lose precision, since a Float holds 24
            // significant bits.
            value.toFloat()
        }
        is Int -> {
            value.toFloat()
        }
        is Float -> {
            value.toFloat()
        }
        else -> {
            default
        }
    }
}
