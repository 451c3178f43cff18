/*
 * A feedback form screen that reads the feedback type, plus a product name and key for types 1 and
 * 2, from the launching intent and shows a matching label. Tapping an item in the image list
 * records the item type and position, then opens a camera-or-album chooser that first asks for the
 * needed permission. A picked picture is scaled to half size, saved as a JPEG under the external
 * cache "feedback" folder, and appended to or replaced in the adapter depending on those recorded
 * fields. On submit, the images are uploaded one at a time and their URLs collected; then the form
 * map is sent and the activity finishes two seconds after success.
 */
package com.belderix.page.feedback.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.belderix.lib_log.MXLog
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.BottomDialog
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.getPathFromUri
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.feedback.vm.FeedbackViewModel
import com.belderix.mxapp.mine.bean.UploadImageBean
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.page.feedback.R
import com.belderix.page.feedback.adapter.ImgEditAdapter
import com.belderix.page.feedback.adapter.ImgType
import com.belderix.page.feedback.databinding.ActivityFeedbackEditBinding
import com.belderix.page.feedback.dialog.SubmitLoadingDialog
import com.tencent.smtt.utils.Md5Utils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeedbackEditActivity : MXBusinessActivity<ActivityFeedbackEditBinding>() {

    private val viewModel: FeedbackViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()

    // 产品名称
    private var productName: String? = null

    // 产品key
    private var productKey: String? = null

    // 反馈类型
    private var feedbackType = -1

    // 照片的URI
    private var cameraUri: Uri? = null

    // 调用相机拍照的照片存放文件
    private var mImgPath: File? = null

    /**
     * Set by the adapter's click callback before the chooser opens; the camera and album result
     * handlers read it to decide between append and replace.
     */
    var feedbackImgType = ImgType.ADD

    /**
     * Index of the tapped item, used only by adapter.replace when feedbackImgType is not ADD.
     */
    var position = 0

    // 提交对话框
    val submitLoadingDialog by lazy {
        // Lazy, so the dialog is built on the first submit rather than at construction.
        SubmitLoadingDialog(this)
    }

    // 图片编辑列表适配适配器
    private val adapter by lazy {
        ImgEditAdapter().apply {
            // Every tap stores the type and position first, so the result callbacks that run later
            // see the values for this tap.
            setItemClickListener { type, position ->
                feedbackImgType = type
                this@FeedbackEditActivity.position = position
                selectImg()
            }
        }
    }

    override fun getLayoutBinding(): ActivityFeedbackEditBinding {
        return ActivityFeedbackEditBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        // The default of -1 means the extra is absent, and onInit then throws at once; types 1 and
        // 2 also require product name and key, which buildSubmitData later reads with !!.
        feedbackType = intent.getIntExtra("faq.type", -1)
        if (feedbackType == -1) throw NullPointerException("feedback_type is null")
        if (feedbackType == 1 || feedbackType == 2) {
            productName = intent.getStringExtra("product.name")
                ?: throw NullPointerException("product_name is null")
            productKey = intent.getStringExtra("product.key")
                ?: throw NullPointerException("product_key is null")
        }
        initView()
        initEvent()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // 初始化图片列表
        binding.imgList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.imgList.addItemDecoration(RVItemDecorationSpace(null, 8.dp2px()))
        binding.imgList.adapter = adapter
        // 初始化反馈类型
        when (feedbackType) {
            // Types 1 and 2 append "-" plus the product name to the label; a type outside 0 to 4
            // leaves the label as the layout set it.
            0 -> binding.feedbackContent.text = getString(R.string.other_faq)
            1 -> binding.feedbackContent.text = getString(R.string.device_faq) + "-${productName}"
            2 -> binding.feedbackContent.text = getString(R.string.pair_faq) + "-${productName}"
            3 -> binding.feedbackContent.text = getString(R.string.feedback_fault)
            4 -> binding.feedbackContent.text = getString(R.string.func_advice)
        }
    }

    private fun initEvent() {
        // 标题栏左侧
        binding.toolbar.left { onBackPressed() }
        // 用户反馈内容
        binding.etFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Shows the current length against 200, for example 37 characters gives
                    // "37/200"; this watcher only displays the count and does not cut the text.
                    binding.tvCount.text = "${it.toString().length}/200"
                }
            }
        })
        // 提交按钮
        binding.submit.setOnClickListener {
            submit()
        }
    }

    /**
     * 选择图片方式（目前仅支持拍照和从相册）
     */
    private fun selectImg() {
        // 弹出底部选择对话框
        BottomDialog(this)
            .title(getString(R.string.select_photo))
            .addItem(getString(R.string.take_photo)) { _, _ ->
                if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    // With the permission already granted, the camera opens directly; otherwise
                    // the explanation dialog opens, and that dialog makes the request.
                    startTakePhoto()
                } else {
                    openCameraPermissionDialog()
                }
            }
            .addItem(getString(R.string.album)) { _, _ ->
                if (XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    gotoAlbum()
                } else {
                    openStoragePermissionDialog()
                }
            }
            .create().show()
    }

    /**
     * 开始拍照相
     */
    private fun startTakePhoto() {
        // 开启相机
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The timestamp gives each shot a new file, and the path is kept in a field because
        // takePhotoLaunch reads it after the camera returns.
        mImgPath = File(externalCacheDir, "cropped_avatar${System.currentTimeMillis()}.jpg")        // 获取内存卡中存放的照片路径和名称
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException unless a FileProvider with that authority covers this path.
        cameraUri = FileProvider.getUriForFile(
            this, "${applicationContext.packageName}.provider", mImgPath!!
        )
        val contentValue =
            ContentValues(1).apply {
                put(MediaStore.Images.Media._ID, mImgPath!!.absolutePath)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }

        // With EXTRA_OUTPUT set, the camera app writes the full image to this URI and does not
        // return a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)

        takePhotoLaunch.launch(intent)
    }

    /**
     * Registered as a property initializer, so the Activity Result API gets the registration
     * during construction, before the activity starts.
     */
    private val takePhotoLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                // Decodes the full-size file the camera wrote; mImgPath is non-null here because
                // startTakePhoto sets it before launching.
                val bitmap = FileInputStream(mImgPath!!).use { BitmapFactory.decodeStream(it) }
                val feedbackParent = "${externalCacheDir.toString()}/feedback"
                val feedbackImgPath = File(feedbackParent)
                if (!feedbackImgPath.exists()) feedbackImgPath.mkdir()
                val imgFileName = "camera_${System.currentTimeMillis()}.jpg"
                val imgFilePath = File(feedbackImgPath, imgFileName)
                // The stored copy is the half-size version, and a null result adds nothing to the
                // list.
                val imgFile = saveImg(bitmap, imgFilePath)
                if (imgFile != null) {
                    if (feedbackImgType == ImgType.ADD) {
                        adapter.append(imgFile)
                    } else {
                        adapter.replace(position, imgFile)
                    }
                }
            }
        }

    /**
     * 从相册选取照片
     */
    private fun gotoAlbum() {
        val it = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // The chooser lets the user pick which gallery app handles ACTION_PICK.
        albumLaunch.launch(Intent.createChooser(it, "choose_picture"))
    }

    private val albumLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                // A result with no data URI ends the callback without changing the list.
                val uri = it.data?.data ?: return@registerForActivityResult
                val path = uri.getPathFromUri()
                // The cache file name comes from the MD5 of the resolved path, so the same picture
                // picked twice maps to the same file.
                val fileName = Md5Utils.getMD5(path)
                val feedbackParent = "${externalCacheDir.toString()}/feedback"
                val feedbackImgPath = File(feedbackParent)
                if (!feedbackImgPath.exists()) feedbackImgPath.mkdir()
                val imgFilePath = File(feedbackImgPath, "${fileName}.jpg")
                // An existing cached copy is reused without decoding or saving again.
                if (imgFilePath.exists()) {
                    if (feedbackImgType == ImgType.ADD) {
                        adapter.append(imgFilePath)
                    } else {
                        adapter.replace(position, imgFilePath)
                    }
                } else {
                    // Reads the original through the content resolver, because the URI may not be
                    // a plain file.
                    val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    val imgFile = saveImg(bitmap, imgFilePath)
                    if (imgFile != null) {
                        if (feedbackImgType == ImgType.ADD) {
                            adapter.append(imgFile)
                        } else {
                            adapter.replace(position, imgFile)
                        }
                    }
                }
            }
        }

    private fun openCameraPermissionDialog() {
        MXDialog.Builder(this).title(getString(R.string.denied_camera_permission))
            .content(getString(R.string.please_allow_camera))
            .leftButton(getString(R.string.reject)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.accept)) { dialog, _ ->
                dialog.dismiss()
                XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            // Opens the camera only when all requested permissions were granted.
                            if (all) startTakePhoto()
                        }

                        override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            // A true never means the permission is permanently denied, so the
                            // system settings page is opened for the user to grant it by hand.
                            if (never) {
                                MXLog.i("cxk", "permanentlyDenied")
                                XXPermissions.startPermissionActivity(
                                    this@FeedbackEditActivity, permissions!!
                                )
                            }
                        }
                    })
            }
            .create().show()
    }

    private fun openStoragePermissionDialog() {
        MXDialog.Builder(this).title(getString(R.string.denied_storage_permission))
            .content(getString(R.string.please_allow_storage))
            .leftButton(getString(R.string.reject)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.accept)) { dialog, _ ->
                dialog.dismiss()
                XXPermissions.with(this)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            if (all) gotoAlbum()
                        }

                        override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            // Unlike the camera case, a permanent storage denial is only logged.
                            if (never) {
                                MXLog.i("cxk", "permanentlyDenied")
                            }
                        }
                    })
            }
            .create().show()
    }

    /**
     * 按给定的比例缩放
     *
     * @param origin 原图
     * @param ratio  缩放比
     * @return new Bitmap
     */
    private fun scaleBitmap(origin: Bitmap?, ratio: Float): Bitmap? {
        // A null here makes the b!! in saveImg throw inside its try block, which is caught, so
        // saveImg returns null.
        if (origin == null) {
            return null
        }
        val width = origin.width
        val height = origin.height
        val matrix = Matrix()
        // The same ratio is applied to both axes, so 0.5 turns a 4000x3000 image into 2000x1500;
        // false means no filtering is used.
        matrix.preScale(ratio, ratio)
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false)
    }

    /**
     * 储存图片
     */
    private fun saveImg(bitmap: Bitmap, file: File): File? {
        val feedbackParent = "${externalCacheDir.toString()}/feedback"
        val feedbackImgPath = File(feedbackParent)
        // Makes sure the folder exists even when the caller did not create it.
        if (!feedbackImgPath.exists()) feedbackImgPath.mkdir()
        var fos: OutputStream? = null
        val b = scaleBitmap(bitmap, 0.5f)
        try {
            fos = FileOutputStream(file)
            // JPEG at quality 100, so the size drop comes from the scaling, not from compression.
            b!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // The finally block closes the stream on both the success and the failure path.
            fos?.close()
        }
        return file
    }

    /**
     * 提交反馈内容
     */
    private fun submit() {
        // 为空提示
        if (binding.etFeedback.text.toString().isBlank()) {
            // Input that is empty or only whitespace is rejected before any upload starts.
            showToast(getString(R.string.input_not_empty))
            return
        }
        // 显示加载对话框
        submitLoadingDialog.setType(SubmitLoadingDialog.SubmitLoadingType.LOADING).show()
        // 先要上传图片,有才上传
        val osslist = arrayListOf<String>()
        val files = ArrayList<File>()
        // Copies the adapter's list, because uploadImage removes entries from the list it is
        // given.
        files.addAll(adapter.getImgList())
        uploadImage(osslist, files)
    }

    /**
     * Works recursively: it removes the first file, uploads it, adds its URL on success, and calls
     * itself with the rest; for example, three images give three uploads in order and then
     * buildSubmitData with three URLs. An upload error shows a toast, closes the dialog and ends
     * the chain.
     */
    fun uploadImage(ossList: ArrayList<String>, files: ArrayList<File>) {
        if (files.isNotEmpty()) {
            val file = files.removeAt(0)
            val flow = userViewModel.uploadImageFlow(file)
            val action = loadFlow<UploadImageBean>({
                ossList.add(it!!.file_url)
                uploadImage(ossList, files)
            }, { _, message, _ ->
                showToast(message.toString())
                submitLoadingDialog.dismiss()
            })
            lifecycleScope.launch {
                // Collects while the lifecycle is at least CREATED, so collection is cancelled
                // when the activity is destroyed.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        } else {
            // Reached at once when no images are attached, with an empty URL list.
            buildSubmitData(ossList)
        }
    }

    /**
     * 准备上传的参数
     */
    private fun buildSubmitData(ossList: ArrayList<String>) {
        // The map always has type and content, has product fields only for types 1 and 2, and has
        // images only when at least one upload succeeded.
        var map = mutableMapOf<String, Any>()
        map["type"] = feedbackType
        map["content"] = binding.etFeedback.text.toString()

        // 当反馈类型是产品和配对
        if (feedbackType == 1 || feedbackType == 2) {
            // Non-null here because onInit throws for these types when either extra is missing.
            map["product_name"] = productName!!
            map["product_key"] = productKey!!
        }
        // 有图片才添加图片参数
        if (ossList.isNotEmpty()) map["images"] = ossList

        val flow = viewModel.submit(map)
        val action = loadFlow<Any>({
            // 显示提交成功对话框
            submitLoadingDialog.setType(SubmitLoadingDialog.SubmitLoadingType.SUCCESS).show()
            // The success dialog stays visible for two seconds in a coroutine started by
            // viewModel.launchMain, then closes, and the screen finishes.
            viewModel.launchMain {
                delay(2000)
                submitLoadingDialog.dismiss()
                finish()
            }
        }, { _, message, _ ->
            showToast(message.toString())
            // On failure the form stays open with its content, so the user can submit again.
            submitLoadingDialog.dismiss()
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
