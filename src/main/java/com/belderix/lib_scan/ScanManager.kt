/*
 * Keeps one scan configuration in a process-wide field, opens ScanActivity through a result
 * launcher the caller registered, and draws text as a QR code bitmap with the HMS scan kit.
 * scanOption returns the same object so that the configuration call can be chained before
 * startScan. The configuration stays set until it is replaced and is read back through
 * getScanOption.
 */
package com.belderix.lib_scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color

import androidx.activity.result.ActivityResultLauncher

import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.hmsscankit.WriterException
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.belderix.lib_scan.activity.ScanActivity
import com.belderix.lib_scan.option.ScanOptions

object ScanManager {

    const val SCAN_RESULT = "scan.result"

    private var options: ScanOptions? = null

    /**
     * 扫描配置
     *
     * @param options 配置
     * @return manager
     */
    fun scanOption(options: ScanOptions): ScanManager {
        this.options = options
        return this
    }

    /**
     * 开始扫描
     *
     * @param activity activity
     * @param launch   注册回调
     */
    fun startScan(activity: Activity, launch: ActivityResultLauncher<Intent>) {
        // The intent carries no extras; the configuration is reachable only through getScanOption.
        launch.launch(Intent(activity, ScanActivity::class.java))
    }

    /**
     * 获取扫码配置
     *
     * @return 配置
     */
    fun getScanOption() = options

    /**
     * 生成二维码图片
     *
     * @param content 二维码内容
     * @param width 宽
     * @param height 高
     * @return 二维码bitmap
     */
    fun generateQrcode(content: String, width: Int, height: Int): Bitmap? {
        var qrcode: Bitmap? = null
        val hmsBuildBitmapOption: HmsBuildBitmapOption
        try {
            // Black modules on a white background.
            hmsBuildBitmapOption = HmsBuildBitmapOption.Creator().setBitmapBackgroundColor(Color.WHITE)
                .setBitmapColor(Color.BLACK).create()
            qrcode = ScanUtil.buildBitmap(content, HmsScan.QRCODE_SCAN_TYPE, width, height, hmsBuildBitmapOption)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        // Null when the kit throws WriterException for this content or size.
        return qrcode
    }
}
