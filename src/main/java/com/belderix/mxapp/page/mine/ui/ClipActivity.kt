/*
 * Crops a chosen image and saves it as the user's avatar. Confirming writes the crop to a cache
 * JPEG and uploads it, and the returned file_url is passed to updateUserInfo. Only when that
 * update succeeds does the screen delete the source image if asked, return RESULT_OK and close. A
 * failure at either step shows the message, or the code if there is no message, and a failed
 * update also closes the screen.
 */
package com.belderix.mxapp.page.mine.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.viewModels
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.consts.MineConstants
import com.belderix.mxapp.page.mine.databinding.ActivityClipImageBinding
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class ClipActivity : MXBusinessActivity<ActivityClipImageBinding>() {
    /**
     * Source image from the launching intent, kept so that deleteImageCache can remove it after a
     * successful update.
     */
    private var uri: Uri? = null

    private val viewModel by viewModels<UserViewModel>()

    override fun getLayoutBinding(): ActivityClipImageBinding {
        return ActivityClipImageBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initData()
        initEvent()
        inject()
    }

    private fun initData() {
        uri = intent.getParcelableExtra(MineConstants.KEY_IMAGE_URI)
        binding.clipView.setImageSrc(uri)
    }

    private fun initEvent() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivOk.setOnClickListener {
            val clipToBitmap = binding.clipView.clip()
            val file = generateFile(clipToBitmap)
            if (file == null) {
                showToast("未知错误")
                return@setOnClickListener
            }
            uploadImage(file)
        }
    }

    private fun inject() {

        viewModel.uploadImageState.observe(this, loadObserver({
            it?.let { bean -> uploadHeadUrl(bean.file_url) }
        }, { code, message, _ ->
            showToast(message ?: code.toString())
        }, true))

        viewModel.updateUserInfoState.observe(this, loadObserver({
            showToast(getString(R.string.update_success))
            deleteImageCache()
            setResult(RESULT_OK)
            finish()
        }, { code, message, _ ->
            showToast(message ?: code.toString())
            // A failed update closes without calling setResult, so the caller receives the default
            // cancelled result.
            finish()
        }, true))
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under a fixed name in the external cache,
     * overwriting any earlier crop. Returns null if compress reports failure or anything throws.
     */
    private fun generateFile(bitmap: Bitmap): File? {
        val file = File(externalCacheDir, "cropped_avatar.jpg")
        var stream: OutputStream? = null
        try {
            stream = FileOutputStream(file)
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            stream?.close()
        }
        return file
    }

    private fun uploadImage(file: File) {
        viewModel.uploadImage(file)
    }

    private fun uploadHeadUrl(url: String) {
        viewModel.updateUserInfo(null, url)
    }

    /**
     * Removes the original image through the content resolver, not the cropped file, and only when
     * the launching intent set the delete flag to true.
     */
    private fun deleteImageCache() {
        val isDelete = intent.getBooleanExtra(MineConstants.KEY_IMAGE_CACHE_DELETE, false)
        if (isDelete) {
            uri?.let {
                contentResolver.delete(it, null, null)
            }
        }
    }
}
