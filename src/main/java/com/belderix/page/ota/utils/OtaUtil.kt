/*
 * Provides file and hashing helpers: a fixed folder under the app's internal files directory,
 * recursive removal of a folder, MD5 of a byte array or of a whole file as 32 uppercase hex
 * digits, and a local file name built from a version's MD5. Hashing a file first reads it fully
 * into memory through toByteArray and then hashes that array. The hex text comes from a private
 * formatter that adds a "0x" prefix, which md5 then strips off.
 */
package com.belderix.page.ota.utils

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object OtaUtil {
    fun createDir(context: Context): File {
        // mkdir creates only this last level, under the app's files directory; an existing folder
        // is reused as it is.
        val f = File(context.filesDir.absolutePath, "ota_off_firmware")
        if (!f.exists()) {
            f.mkdir()
        }
        return f
    }

    fun cleanDownloadData(dir: File) {
        delete(dir)
    }

    /**
     * Deletes depth first, removing children before the directory itself, because File.delete
     * removes a directory only when it is empty.
     */
    private fun delete(f: File) {
        if (f.isDirectory) {
            val fs = f.listFiles()
            for (subFile in fs) {
                delete(subFile)
            }
        }
        f.delete()
    }

    /**
     * Indexed by a 4-bit value from 0 to 15 to give its uppercase hex digit.
     */
    val HEXDIGIT = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    /**
     * 计算md5
     */
    fun md5(data: ByteArray): String {
        try {
            val m: MessageDigest = MessageDigest.getInstance("MD5")
            m.update(data)
            // A 16-byte digest gives "0x" plus 32 hex digits; with groupSize 100, sixteen bytes
            // never trigger a space, and substring(2) drops the "0x".
            return toHexString(m.digest(), 100).substring(2)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }


    /**
     * 计算md5
     */
    fun md5(file: File): String {
        return md5(toByteArray(file))
    }

    /**
     * 读取文件中的数据，并转换为byte[]
     */
    fun toByteArray(file: File): ByteArray {
        // The array is sized from the file length up front, then filled one chunk at a time at a
        // running offset.
        val data = ByteArray(file.length().toInt())
        try {
            var index = 0
            FileInputStream(file).use { fis ->
                val buffer = ByteArray(1024)
                var length = 0
                while (fis.read(buffer).also { length = it } != -1) {
                    System.arraycopy(buffer, 0, data, index, length)
                    index += length
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * 将byte[]转换为Hex字符串
     */
    private fun toHexString(data: ByteArray?, groupSize: Int): String {
        if (data == null || data.isEmpty()) {
            return "empty data."
        } else {
            var result = ""

            for (i in data.indices) {
                // Masking turns a signed byte into 0..255, e.g. byte -1 becomes 255, which prints
                // as "FF" because 255/16=15 and 255%16=15.
                val ub: Int = data[i].toInt() and 0xff
                result += HEXDIGIT.get(ub / 16)
                result += HEXDIGIT.get(ub % 16)
                //每隔groupsize字节增加1空格
                if (groupSize == 1 || ((i + 1) % groupSize == 0 || groupSize == 1) && i > 0) {
                    result += " " //插入空格
                }
            }
            //去除尾字节后的空格 (String).trim()
            return "0x" +
                    result.trim { it <= ' ' } //C/C++的十六进制表示习惯，加上"0x"
        }
    }

    fun localFileName(version: String): String {
        // The same version string always maps to the same name, "MD5_" plus 32 hex digits plus
        // ".bin"; Kotlin's toByteArray hashes the string as UTF-8 bytes.
        return "MD5_${md5(version.toByteArray())}.bin"
    }
}
