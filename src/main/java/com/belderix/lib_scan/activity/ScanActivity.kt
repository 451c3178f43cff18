/*
 * Runs a full-screen QR and Data Matrix scanner on top of ScanBaseActivity and returns what it
 * decodes to the caller as the activity result. The base onCreate first reads layoutView, which
 * inflates the binding, and then calls createRemoteView. That method computes one centred square
 * region and uses it both as the scanner's bounding box and to place the shading, the hint text
 * and the moving line. Live camera results and images picked from the gallery both end in
 * postScanResult, which sets RESULT_OK and finishes, so the first callback or decoded picture
 * closes the screen.
 */
package com.belderix.lib_scan.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.belderix.lib_scan.R
import com.belderix.lib_scan.ScanManager
import com.belderix.lib_scan.bean.ScanResult
import com.belderix.lib_scan.databinding.ActivityScanBinding
import com.belderix.lib_scan.option.CustomizeScanOption
import com.belderix.lib_scan.option.ScanOptions
import java.io.IOException

class ScanActivity : ScanBaseActivity() {

    private lateinit var binding: ActivityScanBinding

    companion object {
        /**
         * Request code for the gallery pick; onActivityResult checks it before decoding anything.
         */
        private const val REQUEST_CODE_PHOTO = 0x1001
        /**
         * Side codes passed to createShadowView to choose which of the four shading strips it
         * builds.
         */
        private const val TOP = 0
        private const val LEFT = 1
        private const val RIGHT = 2
        private const val BOTTOM = 3
    }

    override val layoutView: View
        get() {
            // Inflates and assigns binding on every read, so it must be read once before
            // parentView or any other binding use; the base onCreate does this first.
            binding = ActivityScanBinding.inflate(layoutInflater)
            return binding.root
        }

    /**
     * Recomputed on each access, and when ScanManager holds no option a new CustomizeScanOption is
     * built each time.
     */
    override val scanOption: ScanOptions
        get() = ScanManager.getScanOption() ?: CustomizeScanOption()

    override val parentView: ViewGroup
        get() = binding.clScan

    override fun createRemoteView(savedInstanceState: Bundle?): RemoteView {

        // The same rect drives the scan bounding box and every overlay, so they stay lined up.
        val rect = buildScanRegion()

        val builderView: RemoteView = RemoteView.Builder()
            .setContext(this)
            .setBoundingBox(rect)
            .setContinuouslyScan(true)
            .setFormat(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
            .build();
        // Only the first decoded code is used. A null or empty batch is sent as an empty result,
        // and either way postScanResult finishes the activity.
        builderView.setOnResultCallback { results ->
            if (results != null && results.isNotEmpty() && results[0] != null) {
                postScanResult(results[0]);
            } else {
                postScanResult(null);
            }
        }

        builderView.setOnErrorCallback { errorCode -> System.out.println("cxk  setOnErrorCallback $errorCode") }
        builderView.onCreate(savedInstanceState)   // 必调的生命周期方法

        // Added before the overlays, so the shading, text and line views are drawn above the
        // camera preview.
        binding.clScan.addView(builderView)

        createScanFrame(rect)
        createTextView(rect)
        createScanAnimation(rect)

        return builderView
    }

    /**
     * Back only finishes and sets no result, so the caller gets RESULT_CANCELED.
     */
    override fun backClickCallback(): ((View) -> Unit) {
        return {
            finish()
        }
    }

    override fun photoClickCallback(): ((View) -> Unit) {
        return {
            // Opens the gallery for one image; the choice comes back in onActivityResult under
            // REQUEST_CODE_PHOTO.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(intent, REQUEST_CODE_PHOTO)
        }
    }

    override fun lightClickCallback(): ((View) -> Boolean) {
        return {
            // Toggles the torch, then returns the new light status to whoever invoked the
            // callback.
            remoteView.switchLight();
            remoteView.lightStatus
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code posts nothing and leaves the scanner open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                try {
                    // A null image URI or a failed load reaches this call. An IOException is only
                    // logged, and the activity then finishes with an empty result.
                    val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, data?.data)
                    val options = HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    // Decodes the chosen still image once, with photo mode set in the analyzer
                    // options.
                    val result = ScanUtil.decodeWithBitmap(this, bitmap, options)
                    if (result == null || result.isEmpty() || result[0] == null) {
                        postScanResult(null)
                    } else {
                        postScanResult(result[0])
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    postScanResult(null)
                }
            }
        }
    }


    /**
     * Single exit for every scan path: it always sets RESULT_OK and finishes. A null scan puts
     * only an empty string under "value". A hit puts the raw text under "value" and the full
     * ScanResult under "scan.result", so callers tell a miss by the empty string.
     */
    private fun postScanResult(ret: HmsScan?) {
        if (ret == null) {
            val result = ""
            val intent = Intent()
            intent.putExtra("value", result)
            this.setResult(RESULT_OK, intent)
            finish()
        } else {
            //设置Result
            val result = ScanResult(
                ret.originalValue,
                ret.originalBitmap,
                ret.scanType,
                ret.scanTypeForm,
                ret.showResult,
                ret.zoomValue,
                ret.originValueByte
            )
            val intent = Intent()
            intent.putExtra("value", result.originValue)
            intent.putExtra("scan.result", result)
            this.setResult(RESULT_OK, intent)
            finish()
        }
    }


    /**
     * Centres a 260 dp square on the screen. For example, density 3.0 on a 1080 x 2340 screen
     * gives scanBoxSize 780, so left 150, right 930, top 780 and bottom 1560.
     */
    private fun buildScanRegion(): Rect {
        val scale = resources.displayMetrics.density
        //取屏幕宽高
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        //定义扫描框的尺寸（单位为像素）
        val scanBoxSize: Int = (260 * scale).toInt()
        //计算矩形检测框的左、上、右、下四个点的坐标
        val rect = Rect()
        rect.left = screenWidth / 2 - scanBoxSize / 2
        rect.right = screenWidth / 2 + scanBoxSize / 2
        rect.top = screenHeight / 2 - scanBoxSize / 2
        rect.bottom = screenHeight / 2 + scanBoxSize / 2
        return rect
    }

    private fun createScanFrame(rect: Rect) {
        // Shading is drawn only when the option asks for a scan frame; the hint text layout
        // depends on the same flag.
        if (scanOption.isShowScanFrame()) {
            createShadowView(TOP, rect)
            createShadowView(LEFT, rect)
            createShadowView(RIGHT, rect)
            createShadowView(BOTTOM, rect)
        }
    }

    /**
     * Lays one translucent black strip along one side of the box, sized from rect so that the four
     * strips leave the box itself clear. With the example rect, TOP is full width and 780 tall.
     * LEFT and RIGHT are 150 by 780, starting 780 down. BOTTOM is 2340 - 1560 = 780 tall, starting
     * at 1560.
     */
    private fun createShadowView(location: Int, rect: Rect) {
        val shadowView = View(this)
        shadowView.setBackgroundColor(Color.argb(90, 0, 0, 0))
        if (location == TOP) {
            val topParam = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                rect.top
            )
            topParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            binding.clScan.addView(shadowView, topParam)
        } else if (location == LEFT) {
            val leftParam =
                ConstraintLayout.LayoutParams(rect.left, rect.bottom - rect.top)
            leftParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            leftParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftParam.topMargin = rect.top
            binding.clScan.addView(shadowView, leftParam)
        } else if (location == RIGHT) {
            val rightParam =
                ConstraintLayout.LayoutParams(rect.left, rect.bottom - rect.top)
            rightParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            rightParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            rightParam.topMargin = rect.top
            binding.clScan.addView(shadowView, rightParam)
        } else if (location == BOTTOM) {
            val bottomParam = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                resources.displayMetrics.heightPixels - rect.bottom
            )
            bottomParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomParam.topMargin = rect.bottom
            binding.clScan.addView(shadowView, bottomParam)
        }
    }


    private fun createTextView(rect: Rect) {
        val textView = TextView(this)
        textView.setTextColor(Color.WHITE)
        textView.gravity = Gravity.CENTER
        val scale = resources.displayMetrics.density
        val tvParam = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, (30 * scale).toInt()
        )
        // With the frame shown, the hint is centred 40 px below the box and falls back to a
        // built-in text when scanHintText is null or empty. Without the frame, a larger title is
        // pinned near the top-left using dp margins.
        if (scanOption.isShowScanFrame()) {
            var str = scanOption.scanHintText();
            if (str.isNullOrEmpty()) {
                str = "将二维码放入取景框中即可自动扫描"
            }
            textView.text = str
            textView.textSize = 16f
            tvParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            tvParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            tvParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            tvParam.topMargin = rect.bottom + 40
        } else {
            textView.text = "扫一扫"
            textView.textSize = 20f
            tvParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            tvParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            tvParam.topMargin = (14 * scale).toInt()
            tvParam.leftMargin = (63 * scale).toInt()
        }

        binding.clScan.addView(textView, tvParam)
    }

    private fun createScanAnimation(rect: Rect) {
        val lineView = ImageView(this)

        // 设置图片资源。
        lineView.setImageDrawable(
            resources.getDrawable(
                R.drawable.scankit_scan_tail,
                theme
            )
        )
        val scale: Float = resources.displayMetrics.density
        lineView.scaleType = ImageView.ScaleType.FIT_XY
        // As wide as the box and 40 dp tall, pinned at the box's top-left corner.
        val lineViewParam = ConstraintLayout.LayoutParams(
            rect.right - rect.left, (40 * scale).toInt()
        )
        lineViewParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lineViewParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        lineViewParam.topMargin = rect.top
        lineViewParam.leftMargin = rect.left
        binding.clScan.addView(lineView, lineViewParam)
        // Slides the line from the box top down by the box height every 2000 ms, then restarts at
        // the top. The ratio * ratio interpolator makes it speed up: at half the period it has
        // covered a quarter of the travel, for example 195 of 780 px.
        val animation = TranslateAnimation(0f, 0f, 0f, (rect.bottom - rect.top).toFloat()).apply {
            // 设置扫描动画周期。
            duration = 2000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = Interpolator { ratio -> ratio * ratio }
        }
        // 关联扫描动画。
        lineView.startAnimation(animation)
    }
}
