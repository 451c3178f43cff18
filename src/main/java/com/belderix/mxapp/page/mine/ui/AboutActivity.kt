/*
 * Shows the app's About screen. It displays the version name, checks for an app upgrade through
 * UserViewModel, opens document pages and downloads and installs a new APK with a progress
 * notification. onInit wires views and click handlers, then registers LiveData observers before
 * initData starts the version request. The observer stores the result in appUpgradeBean and turns
 * it into appUpgradeState, which the version row's click handler reads later. Tapping the logo ten
 * times within five seconds opens an input dialog, and toDebugPage matches the entered code
 * against fixed strings to toggle configuration flags or open a debug screen.
 */
package com.belderix.mxapp.page.mine.ui

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.upgrade.AppUpgrade
import com.belderix.module_base.upgrade.AppUpgradeState
import com.belderix.module_base.utils.AppUtil
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.NotificationUtil
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.mine.bean.FaqBean
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivityAboutBinding
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AboutActivity : MXBusinessActivity<ActivityAboutBinding>() {
    // 当前 app version info
    private var appUpgradeBean: AppUpgradeBean? = null
    /**
     * Stays null until a version result has been checked, and the version row treats null as
     * already up to date.
     */
    private var appUpgradeState: AppUpgradeState? = null

    private val viewModel by viewModels<UserViewModel>()

    /**
     * Lazy, so the manager and builders are created only on the first download progress callback.
     */
    private val notificationManager by lazy {
        NotificationUtil.getNotificationManager()
    }
    private val notification by lazy {
        NotificationUtil.getNotificationBuilder(
            this, packageName,
            null, R.mipmap.ic_launcher_debug, true
        )
    }

    // 适配版本
    private val notificationCompat by lazy {
        NotificationUtil.getNotificationCompatBuilder(
            this, packageName,
            null, R.mipmap.ic_launcher_debug, true
        )
    }

    override fun getLayoutBinding(): ActivityAboutBinding {
        return ActivityAboutBinding.inflate(layoutInflater)
    }

    /**
     * Observers are registered in inject before initData fires the version request.
     */
    override fun onInit() {
        initView()
        initEvent()
        inject()
        initData()
    }

    private fun initView() {
        // The top row gets rounded top corners, the middle row none and the bottom row rounded
        // bottom corners, so the three rows read as one grouped card.
        binding.serviceProtocol.background = generateShape(
            getColor(R.color.global_background_third),
            ShapeRadius(16, 16, 0, 0)
        )
        binding.privacy.background = generateShape(getColor(R.color.global_background_third), 0)
        binding.checkAppVersion.background = generateShape(
            getColor(R.color.global_background_third),
            ShapeRadius(0, 0, 16, 16)
        )
    }
    private fun initData() {
        binding.appVersion.text = AppUtil.getVersionName()
        // 检查更新
        viewModel.checkAppVersion()
    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }
        // A null state shows a toast; otherwise the dialog decides, and it also toasts for
        // NO_UPGRADE.
        binding.checkAppVersion.setOnClickListener {
            if (null != appUpgradeState)
                appUpgradeState?.let { state ->
                    // 提示
                    showAppUpgradeDialog(state)
                }
            else
                showToast(this.getString(R.string.already_latest_version))
        }

        binding.serviceProtocol.setOnClickListener {
            // The service protocol row passes 2 and the privacy row passes 1; the document result
            // comes back through docInfoState.
            viewModel.docInfo(2)
        }
        binding.privacy.setOnClickListener {
            viewModel.docInfo(1)
        }
        // Captured by the click lambda, so the counters persist across taps for the life of this
        // activity.
        var startTime = 0L
        var clickCount = 0
        binding.logo.setOnClickListener {
            val now = System.currentTimeMillis()
            // Starts a new window on the first tap or when 5000 ms have passed since the window
            // began. Example: taps every 400 ms reach 10 at 3600 ms and open the dialog; a tap at
            // 5200 ms instead restarts the count at 1.
            if (clickCount == 0 || now - startTime >= 5000) {
                startTime = now
                clickCount = 0
            }
            clickCount++
            if (clickCount == 10) {
                clickCount = 0
                val timeInterval = now - startTime
                if (timeInterval < 5000) {
                    MXDialog.Builder(this@AboutActivity, false)
                        .title("警告").content("即将进入厂商配置，非专业人士请勿操作！！")
                        .edittextHint("请输入厂商代码").leftButton("取消") { alertDialog, _ ->
                            alertDialog.dismiss()
                        }.rightButton("确定") { AlertDialog, string ->
                            AlertDialog.dismiss()
                            // The text typed into the dialog's input field goes to toDebugPage.
                            toDebugPage(string)
                        }.create().show()
                }
            }
        }
    }

    private fun inject() {
        // A null success value is ignored, so a previously stored bean stays. Error code 10404
        // produces no toast, and any other error shows the message or, if that is null, the code.
        viewModel.checkAppUpgradeState.observe(this, loadObserver<AppUpgradeBean?>(
            {
                MXLog.i("cxk", it.toString())

                if (it != null) {
                    appUpgradeBean = it
                    checkAppUpgrade()
                }
            },
            { code, msg, _ ->
                if (10404 != code)
                    showToast(msg ?: code.toString())
            },
            false
        ))

        viewModel.docInfoState.observe(this, loadObserver<FaqBean?>(
            {
                // A null document result does nothing.
                if (it == null) return@loadObserver
                // Opens the protocol page with the document title and URL as string extras.
                MxRouter.build("/page_start/ProtocolActivity").withString(
                    "top.bar.title", it.title
                ).withString("load.url", it.url).navigation(this)
            },
            { code, msg, _ ->
                showToast(msg ?: code.toString())

            }
            ,
            true
        )
        )
    }

    /** 检查 app 升级状态
     */
    private fun checkAppUpgrade() {
        // Without a stored bean, the method returns and leaves the previous state unchanged.
        val bean = appUpgradeBean ?: return
        val newVersionCode = bean.version_code
        val localVersionCode = AppUtil.getVersionCode()

        // The local version code, the server's version code and whether upgrade_type equals 1
        // decide the state.
        val state: AppUpgradeState =
            AppUpgrade.checkVersion(localVersionCode, newVersionCode, bean.upgrade_type == 1)

        when (state) {
            // Both upgrade states show the red dot and the new version name; every other state
            // hides them.
            AppUpgradeState.FORCE_UPGRADE, AppUpgradeState.NORMAL_UPGRADE -> {
                binding.appVersionRedPointHint.visibility = View.VISIBLE
                binding.newAppVersion.visibility = View.VISIBLE
                binding.newAppVersion.text = bean.version
            }

            else -> {
                binding.appVersionRedPointHint.visibility = View.GONE
                binding.newAppVersion.visibility = View.GONE
            }
        }

        // Stored last, so the version row's click handler sees the state that matches the views
        // just updated.
        appUpgradeState = state
    }

    /** 显示 app 升级弹窗
     */
    private fun showAppUpgradeDialog(state: AppUpgradeState) {
        // States other than the two upgrade states and NO_UPGRADE do nothing here.
        when (state) {
            AppUpgradeState.FORCE_UPGRADE, AppUpgradeState.NORMAL_UPGRADE -> {
                MXDialog.Builder(this@AboutActivity)
                    .title(getString(R.string.new_version_hint))
                    .content(appUpgradeBean!!.remark ?: "")
                    .leftButton(getString(R.string.cancel)) { dialog, _ ->
                        dialog.cancel()
                    }
                    .rightButton(getString(R.string.download_and_upgrade)) { dialog, _ ->
                        appUpgradeBean!!.let {
                            downloadApk(it.url, it.version_code)
                        }
                        dialog.cancel()
                    }
                    .create()
                    .show()
            }

            AppUpgradeState.NO_UPGRADE -> {
                showToast(getString(R.string.already_latest_version))
            }

            else -> {
            }
        }
    }

    private fun downloadApk(url: String, versionCode: Long) {
        // 先检查 app 是否已经下载
        val apk = File(externalCacheDir, "${versionCode}.apk")

        if (apk.exists()) {
            AppUpgrade.installApk(this@AboutActivity, apk.path)
            return
        }
        // The download writes to 105.apk.tmp, so a partial file never matches the existence check
        // above; it is renamed only on success.
        AppUpgrade.download(
            GlobalScope,
            url = url,
            filePath = externalCacheDir!!.path,
            fileName = "${versionCode}.apk.tmp",
            onStart = {
                MXLog.i("cxk", "start download, url: $url")

                lifecycleScope.launch {
                    // lifecycleScope runs on the main dispatcher, so the toast is shown on the
                    // main thread and is dropped once the activity is destroyed.
                    showToast(getString(R.string.start_download))
                }
            },
            onProgress = { current, totalLen, ratio, isDone ->
                MXLog.i(
                    "cxk",
                    "download onProgress, totalLen: $totalLen, current: $current, ratio: $ratio, isDone: $isDone"
                )
                val progress = (ratio * 100).toInt()
                // 适配各个版本
                if (Build.VERSION.SDK_INT >= 26) {
                    notification.setProgress(100, progress, false)
                    notification.setContentText("$progress%")
                    // Reusing id 3 makes each update replace the same notification, and success
                    // and error cancel it by that id.
                    notificationManager.notify(3, notification.build())
                } else {
                    notificationCompat.setProgress(100, progress, false)
                    notificationCompat.setContentText("$progress%")
                    notificationManager.notify(3, notificationCompat.build())
                }
            },
            onSuccess = { path ->
                if (null != path) {
                    notificationManager.cancel(3)
                    MXLog.i("cxk", "download success, $path")
                    // 删除 .tmp 后缀
                    val temp = File(path)
                    // Removes the .tmp suffix so the file becomes 105.apk, which the existence
                    // check finds on the next attempt.
                    val fileName = path.replace(".tmp", "")
                    val apk = File(fileName)
                    temp.renameTo(apk)

                    // The final path is stored before the install starts.
                    AppUpgrade.storePath(fileName)
                    AppUpgrade.installApk(this@AboutActivity, fileName)
                }
            },
            onError = { code, msg ->
                MXLog.i("cxk", "download error, code: $code, msg: $msg")
                notificationManager.cancel(3)
                lifecycleScope.launch {
                    showToast(msg.toString())
                }
            }
        )

    }

    /** 点击 Logo 进入隐藏页面
     */
    fun toDebugPage(data: String?) {
        // Any string that matches none of the cases, including null, does nothing.
        when (data) {
            "*#738572#*" -> {
                showToast("操作成功")
                // Shows a toast and sets the add-device flag.
                FunctionConfigManager.setAddDeviceState(true)
            }

            "*#3568#*" -> {
                showToast("操作成功")
                // Shows a toast and sets the matter flag.
                FunctionConfigManager.setMatterState(true)
            }

            "*#3579#*" -> {
                // If storage write permission is already granted, log writing is enabled at once;
                // otherwise an explanation dialog asks first.
                if (XXPermissions.isGranted(
                        this,
                        Permission.WRITE_EXTERNAL_STORAGE
                    )
                ) openPrintLog()
                else {
                    openStoragePermissionDialog()
                }
            }

            "*#57324#*" -> {
                // 点击logo 进入debug 页面

                startActivity(Intent(this, BeldeRixDebugActivity::class.java))
                // The About screen closes after starting the debug activity.
                finish()
            }
        }
    }

    /**
     * Reached both from the already-granted path and from the permission callback; it enables log
     * writing and closes the screen.
     */
    fun openPrintLog() {
        showToast("操作成功")
        FunctionConfigManager.setWriteLogState(true)
        finish()
    }

    /** 打开存储权限弹窗
     */
    private fun openStoragePermissionDialog() {
        // Reject only dismisses the dialog; accept dismisses it and then requests the permission.
        MXDialog.Builder(this)
            .title(getString(R.string.denied_storage_permission))
            .content(getString(R.string.please_allow_storage))
            .leftButton(getString(R.string.reject)) { alertDialog, _ ->
                alertDialog.dismiss()
            }
            .rightButton(getString(R.string.accept)) { alertDialog, _ ->
                alertDialog.dismiss()

                // 申请存储权限
                XXPermissions.with(this@AboutActivity)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            // Log writing is enabled only when every requested permission was
                            // granted.
                            if (all) {
                                openPrintLog()
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            // A permanent denial is only logged, with no further prompt.
                            if (never) {
                                MXLog.i("cxk", "permanentlyDenied")
                            }
                        }
                    })
            }
            .create()
            .show()
    }


}
