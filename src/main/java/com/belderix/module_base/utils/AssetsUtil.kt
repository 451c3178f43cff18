/*
 * Reads a whole asset file into a string by copying it in 1024-byte chunks until read returns -1.
 */
package com.belderix.module_base.utils

import android.content.Context

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * 读取assets json
 */
object AssetsUtil {

    fun toJsonString(context: Context, fileName: String): String {
        val baos = ByteArrayOutputStream()
        try {
            val inputStream: InputStream = context.assets.open(fileName)
            val bis = BufferedInputStream(inputStream)
            val buffer = ByteArray(1024)
            var length = 0
            while (bis.read(buffer).also { length = it } != -1) {
                baos.write(buffer, 0, length)
            }
            baos.close()
            inputStream.close()
        } catch (e: Exception) {
            // Any failure, such as a missing asset, is only printed, and the bytes read so far,
            // possibly none, are still returned as a string.
            e.printStackTrace()
        }
        return baos.toString()
    }
}
