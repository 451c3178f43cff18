/*
 * Copies one skin package from the APK's assets/skin folder into a directory on the file system,
 * so it can be read as an ordinary file. copy opens the asset, creates the target directory if
 * needed and streams the bytes across in 7 KB chunks.
 */
package com.belderix.lib_skin.utils

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * <pre>
 *     这个类用于将assets下的皮肤包拷贝到sd卡或其他路径，用于外部读取皮肤文件
 * </pre>
 */
object CopyFileFromAssetsUtil {

    private const val TAG = "CopyFileFromAssetsUtil"

    /**
     * 将assets/skin下的皮肤包文件拷贝到指定文件路径
     * @param context Context
     * @param assetsName assets中皮肤包名称
     * @param path 保存目录
     * @param saveName 保存到指定路径名称
     * @param suffix 皮肤包后缀
     */
    fun copy(context: Context, assetsName: String, path: String, saveName: String? = null, suffix: String = ".plugin") {
        var ism: InputStream? = null
        var fos: FileOutputStream? = null
        var buffer: ByteArray
        val assetsStr = "skin/$assetsName$suffix"
        var rc: Int
        try {
            ism = context.resources.assets.open(assetsStr)
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // Example: assetsName "night" with the default suffix reads skin/night.plugin. With
            // saveName null or blank it is written as night.plugin inside path; otherwise it is
            // written as saveName + suffix. An existing file of that name is overwritten.
            fos = FileOutputStream(File(dir, (if (saveName.isNullOrBlank()) assetsName else saveName) + suffix).path)

            buffer = ByteArray(7 * 1024)
            // read returns -1 at the end of the asset, which ends the loop. Only rc bytes are
            // written from each chunk, because the last read usually fills just part of the
            // buffer.
            while (ism.read(buffer).also { rc = it } > 0) {
                fos.write(buffer, 0, rc)
            }
            fos.close()
            ism.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i("MXLog", "$TAG: ------> ", e)
        } finally {
            // Closes whichever streams were opened, even after a failure part way through; errors
            // from close are only printed.
            try {
                fos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                ism?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
