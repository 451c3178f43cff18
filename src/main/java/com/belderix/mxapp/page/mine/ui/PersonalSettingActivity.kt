/*
 * Shows the signed-in user's profile (avatar, nickname, account and country) and lets the user
 * change the nickname or the avatar. On startup, onInit wires the click handlers, subscribes to
 * the UserViewModel LiveData and then fetches the user info, which setUserInfo renders. A nickname
 * edit goes to the view model, and its update state triggers a refetch. An avatar change runs
 * camera or album, then a permission check or request, then an activity-result launcher, then
 * ClipImageActivity, and a successful crop refetches the profile. The cameraUri field carries the
 * capture target from startTakePhoto to the camera result callback.
 */
package com.belderix.mxapp.page.mine.ui

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.RegexUtil
import com.belderix.module_base.utils.formatPhoneNumber
import com.belderix.mxapp.mine.bean.UserInfoBean
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivityPersonalSettingBinding
import java.io.File

class PersonalSettingActivity : MXBusinessActivity<ActivityPersonalSettingBinding>() {
    /**
     * viewModels() scopes UserViewModel to this activity, so the LiveData observed in inject keeps
     * its state across configuration changes.
     */
    private val viewModel: UserViewModel by viewModels()

    //昵称名
    private var nickName: String = ""

    //相机uri
    private var cameraUri: Uri? = null

    private var lastClickTime: Long = 0
    private var selfTestCount: Int = 0

    override fun getLayoutBinding(): ActivityPersonalSettingBinding {
        return ActivityPersonalSettingBinding.inflate(layoutInflater)
    }

    /**
     * The observers in inject are attached before getUserInfo starts the first fetch, so its
     * result reaches setUserInfo.
     */
    override fun onInit() {
        initEvent()
        inject()
        getUserInfo()
    }

    /**
     * Every exit reports RESULT_OK to the caller, including the toolbar back button, whether or
     * not anything was changed.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    private fun initEvent() {
        binding.toolbar.left { finish() }
        binding.headPic.setOnClickListener {
            updateHeadPic()
        }
        binding.nickname.setOnClickListener {
            updateNickName()
        }
        binding.selfTest.setOnClickListener {
        }
    }

    private fun inject() {
        // A null user info emission is ignored, so the views keep whatever they showed before.
        viewModel.userInfoState.observe(this, loadObserver({
            it?.let { it1 ->
                setUserInfo(it1)
            }
        }))
        // After a successful update the profile is fetched again rather than patched locally, so
        // the screen shows the stored values.
        viewModel.updateUserInfoState.observe(this, loadObserver({
            getUserInfo()
        }))
    }

    private fun getUserInfo() {
        viewModel.getUserInfo()
    }

    private fun setUserInfo(userInfoBean: UserInfoBean) {
        // The raw nickname is cached even when blank, so the edit dialog is prefilled with the
        // real nickname and not the username fallback shown on screen.
        nickName = userInfoBean.nickname
        var username = userInfoBean.username
        // An all-digit username is passed through formatPhoneNumber before display; any other
        // username is shown unchanged in both the nickname and account rows.
        if (RegexUtil.isNumber(username)) {
            username = formatPhoneNumber(username)
        }
        binding.nickname.setContent(if (userInfoBean.nickname.isNullOrBlank()) username else userInfoBean.nickname)
        // A null or blank avatar falls back to the bundled default drawable; otherwise the avatar
        // value is handed to setImageIcon.
        if (userInfoBean.avatar.isNullOrBlank()) {
            binding.headPic.setImageIcon(R.drawable.ic_default_avatar)
        } else {
            binding.headPic.setImageIcon(userInfoBean.avatar)
        }
        binding.account.setContent(username)
        binding.accountLocation.setContent(userInfoBean.country)
    }


    /**
     * 更新头像
     */
    private fun updateHeadPic() {
        // Each option dismisses the popup first. If the permission is already granted, it goes
        // straight to the camera or album; otherwise it shows an explanation dialog that can
        // request the permission.
        CommonPopWindow(this).title(getString(R.string.update_profile_photo))
            .textOne(getString(R.string.take_photo), {
                it.dismiss()
                //判断是否有权限
                if (XXPermissions.isGranted(
                        this,
                        Permission.CAMERA
                    )
                ) {
                    startTakePhoto()
                } else {
                    openCameraPermissionDialog()
                }
            }).textTwo(getString(R.string.album), {
                it.dismiss()
                //判断是否有权限
                if (XXPermissions.isGranted(
                        this,
                        Permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    gotoAlbum()
                } else {
                    openStoragePermissionDialog()
                }
            }).textCancel(getString(R.string.cancel)) {
                it.dismiss()
            }.show(binding.root)
    }

    private fun openCameraPermissionDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.denied_camera_permission))
            .content(getString(R.string.please_allow_camera))
            .leftButton(getString(R.string.reject)) { dialog, _ -> dialog.dismiss() }
            .rightButton(getString(R.string.accept)) { dialog, _ ->
                dialog.dismiss()
                // The system permission request runs only after the user accepts the explanation.
                // The camera starts only when every requested permission was granted.
                XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            if (all) {
                                startTakePhoto()
                            }
                        }

                        override fun onDenied(
                            permissions: MutableList<String>?,
                            never: Boolean
                        ) {
                            // When the permission is permanently denied, the system prompt will
                            // not appear again, so the app's permission settings page is opened
                            // with the denied permissions.
                            if (never) {
                                //被永久拒绝
                                MXLog.i("cxk", "permanentlyDenied")
                                XXPermissions.startPermissionActivity(
                                    this@PersonalSettingActivity,
                                    permissions
                                )
                            }
                        }
                    })
            }.create().show()
    }

    private fun openStoragePermissionDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.denied_storage_permission))
            .content(getString(R.string.please_allow_storage))
            .leftButton(getString(R.string.reject)) { dialog, _ -> dialog.dismiss() }
            .rightButton(getString(R.string.accept)) { dialog, _ ->
                dialog.dismiss()
                XXPermissions.with(this)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            if (all) {
                                gotoAlbum()
                            }
                        }

                        override fun onDenied(
                            permissions: MutableList<String>?,
                            never: Boolean
                        ) {
                            // Here a permanent denial is only logged, and the album is not opened.
                            if (never) {
                                //被永久拒绝
                                MXLog.i("cxk", "permanentlyDenied")
                            }
                        }
                    })
            }.create().show()
    }

    /**
     * 设置昵称
     */
    private fun updateNickName() {
        // The dialog is prefilled with the cached nickName. Confirming with blank text shows a
        // toast and leaves the dialog open. Otherwise the dialog closes and the new nickname goes
        // to updateUserInfo, whose state observer then refetches the profile.
        MXDialog.Builder(this)
            .edittextHint(getString(R.string.nickname_hint))
            .title(getString(R.string.nickname_set))
            .edittextText(nickName)
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(R.string.confirm)) { dialog, nickNameChanged ->
                if (nickNameChanged.isNullOrBlank()) {
                    showToast(getString(R.string.nickname_empty))
                } else {
                    dialog.cancel()
                    viewModel.updateUserInfo(nickNameChanged, null)
                }
            }.create()
            .show()

    }

    /**
     * 打开相机
     */
    fun startTakePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The timestamp in the file name gives each capture a new file in the external cache
        // directory.
        val cropCache = File(externalCacheDir, "cropped_avatar" + System.currentTimeMillis() + ".jpg")
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws. The URI is kept in a field because the camera's result Intent does not return
        // it.
        cameraUri = FileProvider.getUriForFile(
            this,
            applicationContext.packageName+".provider",
            cropCache
        )
        val cv = ContentValues(1)
        cv.put(MediaStore.Images.Media._ID, cropCache.absolutePath)
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // With EXTRA_OUTPUT the camera app writes the full image to cameraUri instead of returning
        // a thumbnail.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        takePhotoLaunch.launch(takePictureIntent)
    }
    /**
     * 打开相册
     */
    fun gotoAlbum() {
        // ACTION_PICK over external images returns the chosen image's content URI as the result
        // Intent's data.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        albumLaunch.launch(Intent.createChooser(intent, "choose_picture"))
    }

    /**
     * The launchers are registered as property initializers, which registerForActivityResult
     * requires to happen before the activity is started.
     */
    private val takePhotoLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // cameraUri was set by startTakePhoto before this launch. The delete flag is true only
            // for this file, which the app created in its cache.
            gotoClipImagePage(cameraUri!!, true)
        }
    }

    private val albumLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // For an album pick, the picked content URI is passed with the delete flag false.
            gotoClipImagePage(result.data!!.data!!, false)
        }
    }

    private fun gotoClipImagePage(uri: Uri, delete: Boolean) {
        // The image URI and delete flag travel as extras under the keys "image.uri" and
        // "image.cache.delete", and the crop result returns to clipImageLaunch.
        MxRouter.build("/page/mine/ClipImageActivity")
            .withParcelable("image.uri", uri)
            .withBoolean("image.cache.delete", delete)
            .navigation(this, clipImageLaunch)
    }

    private val clipImageLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A successful crop refetches the profile so that the new avatar is displayed.
            getUserInfo()
        }
    }
}
