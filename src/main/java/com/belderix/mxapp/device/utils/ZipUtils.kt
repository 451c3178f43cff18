package com.belderix.mxapp.device.utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Unpacks a downloaded zip (a device panel or product-experience bundle) into a folder.
 */
object ZipUtils {

    /**
     * Unpacks [zipPath] into [destDir], making the folders it needs and replacing files already there.
     */
    @Throws(IOException::class)
    fun unzipFile(zipPath: String, destDir: String) {
        val dest = File(destDir)
        dest.mkdirs()
        val destCanonical = dest.canonicalPath + File.separator
        ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dest, entry.name)
                if (!out.canonicalPath.startsWith(destCanonical)) {
                    throw IOException("zip entry outside the target folder: ${entry.name}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zip.copyTo(it) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
