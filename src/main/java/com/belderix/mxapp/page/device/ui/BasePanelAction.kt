/*
 * Serves as the base activity for device panel screens that show a downloaded H5 panel in a
 * DWebView. onInit shows a Lottie loading dialog and reads the "web_view_path" extra. Subclasses
 * call initWebView to apply WebSettings and register the "page" and "request" JS bridge objects.
 * uuid and groupId must already be set at that call, because they are passed to PageBridgeJsApi by
 * value. downloadH5 fetches a zip to filesDir, unpacks it into filesDir/H5/<pk>, records or clears
 * the stored panel version, and then calls cacheH5. cacheH5 passes the panel's index.html path, or
 * null, to the subclass's devicePanelPath. startTimeoutTimer hides the loading dialog after 20
 * seconds as a fallback.
 */
package com.belderix.mxapp.page.device.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_http.download.DownloadManager
import com.belderix.lib_log.MXLog
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.LottieLoadingDialog
import com.belderix.module_base.utils.AppUtil
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.utils.NightModeUtil
import com.belderix.mxapp.device.bean.DevicePanelInfo
import com.belderix.mxapp.device.utils.ZipUtils
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.page.device.ui.bridge.PageBridgeJsApi
import com.belderix.mxapp.page.device.ui.bridge.RequestBridgeJsApi
import com.tencent.smtt.sdk.WebSettings
import java.io.File
import java.io.IOException
import wendu.lib_dsbridge.DWebView

abstract class BasePanelAction<Binding : ViewBinding>:MXBusinessActivity<Binding>() {
    protected var groupId = 0

    protected var webUrl:String? = null
    /**
     * The dialog is created lazily on the first show or dismiss.
     */
    private val lottieLoading by lazy { LottieLoadingDialog(this) }
    protected val  deviceVM:DeviceViewModel by viewModels()
    protected var iotId:String = ""
    protected var uuid = ""
    /**
     * This receives the local dist/index.html path when the unpacked panel directory exists, or
     * null otherwise. It is called by cacheH5 after both successful and failed downloads.
     */
    abstract fun devicePanelPath(path: String?)
    private fun showPanelLoading(){lottieLoading.show()}
    protected fun dismissPanelLoading(){lottieLoading.dismiss()}
    override fun onInit() {
        showPanelLoading()
        // webUrl stays null when the intent has no such extra.
        webUrl = intent.getStringExtra("web_view_path")
    }


    protected fun initWebView(webView: DWebView) {
        this.setSetting(webView)
        // PageBridgeJsApi receives the current uuid and groupId values, so assignments made after
        // this call are not seen by the bridge.
        webView.addJavascriptObject(PageBridgeJsApi(this, this.uuid, groupId), "page")
        webView.addJavascriptObject(RequestBridgeJsApi(), "request")
    }   private fun setSetting(webView: DWebView) {
        val websettings = webView.settings
        val isDarkMode = NightModeUtil.isDarkMode(this)
        MXLog.i("cxk", "isDarkMode: $isDarkMode")
        // 追加自己的 user-agent
        val userAgentString =
            websettings.userAgentString + " belderix app/" + AppUtil.getPackageName() + " theme/" + (if (isDarkMode) "dark" else "light") + " productType/0" + " lang/" + LanguageUtil.getLanguage()[1]
        websettings.userAgentString = userAgentString
        websettings.javaScriptEnabled = true
        websettings.setSupportZoom(true)
        // Pinch zoom stays supported, but the on-screen zoom buttons are hidden.
        websettings.builtInZoomControls = false
        websettings.savePassword = false
        // HTTPS页面中不载入HTTP脚本，图片等被动内容照常
        websettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // 设置硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        websettings.setTextZoom(100)
        // 是否启用数据库
        websettings.databaseEnabled = true
        // 根据网络连接情况决定缓存策略
        if (AppUtil.isNetworkAvailable()) {
            // While online, the panel is always fetched from the network rather than the cache;
            // offline, cached content is used first.
            websettings.cacheMode = WebSettings.LOAD_NO_CACHE
        } else {
            websettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        // 是否开启多窗口
        websettings.setSupportMultipleWindows(false)
        // 是否阻塞图片
        websettings.blockNetworkImage = false
        // 启用File:// 协议
        websettings.allowFileAccess = true
        // File access stays enabled so local panel files can load, but scripts on file URLs cannot
        // read other files or other origins.
        websettings.setAllowFileAccessFromFileURLs(false)
        websettings.setAllowUniversalAccessFromFileURLs(false)
        websettings.javaScriptCanOpenWindowsAutomatically = true
        websettings.loadsImagesAutomatically = true
        websettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        websettings.setLoadWithOverviewMode(false)
        websettings.setUseWideViewPort(false)
        websettings.domStorageEnabled = true
        websettings.setNeedInitialFocus(true)
        websettings.defaultTextEncodingName = "utf-8"
        websettings.defaultFontSize = 16
        websettings.minimumFontSize = 12
        websettings.setGeolocationEnabled(true)
    }


    /**
     * The runnable only hides the loading dialog. Posting it through a main-looper handler means
     * dismissal runs on the UI thread.
     */
    protected val timeoutRun by lazy { Runnable {dismissPanelLoading()} }
    protected val handler by lazy { Handler(Looper.getMainLooper()) }
    protected fun startTimeoutTimer(){
        // In debug H5 mode the dialog is hidden at once; otherwise it is hidden after 20000 ms
        // unless it is dismissed earlier.
        if (DeviceManage.isDebugH5()) dismissPanelLoading() else handler.postDelayed(timeoutRun,20000)
    }
    protected fun cacheH5(pk:String) {
        //读取缓存
        val path = this.filesDir.path + File.separator + "H5" + File.separator + pk
        if (File(path).exists()) {
            devicePanelPath(path + "/dist/index.html")
        } else {
            devicePanelPath(null)
        }
    }
    protected fun  downloadH5(devicePanelInfo : DevicePanelInfo, pk:String) {
        // The zip is saved as <filesDir>/<pk>.zip before it is unpacked.
        DownloadManager.url(devicePanelInfo.url)
            .file(this.filesDir, File.separator + pk + ".zip")
            .onStart { MXLog.d("downloadH5", "onStart") }
            .onSuccess { file ->
                MXLog.d("downloadH5", "onSuccess")
                file?.let {
                    try {
                        val path =
                            this.filesDir.path + File.separator + "H5" + File.separator + pk
                        // The version is saved only after unzipping completes.
                        ZipUtils.unzipFile(file, path)
                        DeviceManage.savePanelVersion(pk, devicePanelInfo.version);
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // On an IOException the partly unpacked directory is removed and the
                        // version is cleared to "", so cacheH5 then reports null.
                        File(this.filesDir.path + File.separator + "H5" + File.separator + pk).deleteRecursively()
                        DeviceManage.savePanelVersion(pk, "");
                    }
                    // The zip is deleted after both successful and failed unzips; exception types
                    // other than IOException skip this step.
                    val zipFile = File(file)
                    zipFile.delete()
                }
                // cacheH5 runs even when the callback's file is null, falling back to any
                // previously unpacked panel.
                cacheH5(pk)
            }
            .onError { code, msg ->
                MXLog.d("downloadH5", "onError->$code,$msg")
                // A download error clears the stored version but keeps any existing unpacked
                // directory, which cacheH5 can still use.
                DeviceManage.savePanelVersion(pk, "");
                cacheH5(pk)
            }
            .download(this.lifecycleScope)
    }

}
