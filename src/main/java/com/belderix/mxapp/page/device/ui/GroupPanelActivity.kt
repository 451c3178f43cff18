/*
 * Shows a device group's control panel as a local H5 page inside a WebView. onInit reads the
 * device bean and ids from the intent, sets up the WebView and registers the group bridge under
 * the name "device". It then either loads the cached panel URL or asks the view model for panel
 * info. That info decides between cacheH5 and downloadH5. devicePanelPath then starts the timeout
 * timer and loads the file URL, and the chrome client clears loading and the timeout at full
 * progress.
 */
package com.belderix.mxapp.page.device.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.DevicePanelInfo
import com.belderix.mxapp.page.device.databinding.ActivityDevicePanelBinding
import com.belderix.mxapp.page.device.ui.bridge.GroupBridgeJsApi
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebBackForwardList
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.launch

/**
 * 分组面板
 */
class GroupPanelActivity : BasePanelAction<ActivityDevicePanelBinding>() {

    private var deviceBean: DeviceBean? = null

    override fun getLayoutBinding(): ActivityDevicePanelBinding {
        return ActivityDevicePanelBinding.inflate(layoutInflater)
    }

    override fun onInit() {

        super.onInit()
        // Without a bean there is nothing to build the panel URL from, so the page closes and the
        // return stops the rest of onInit from running.
        deviceBean = intent.getParcelableExtra("device.bean")
        if (deviceBean == null) {
            MXLog.e(TAG, "bean为空，关闭页面")
            finish()
            return
        }

        val iotid = intent.getStringExtra("iotid") ?: ""
        iotId = iotid

        val uuid = intent.getStringExtra("uuid") ?: ""
        this.uuid = uuid

        val groupId = deviceBean?.group_id
        groupId?.let {
            this.groupId = it
        }

        // 设置WebView
        binding.panelWebview.let { initWebView(it) }
        // 加入调用Js接口方法
        binding.panelWebview.webChromeClient = MyWebChromeClient()
        // bridgeApi is null when the bean has no group_address, and that null is still passed on
        // to addJavascriptObject.
        val bridgeApi = deviceBean?.group_address?.let {
            GroupBridgeJsApi(
                it, this,
                iotId, uuid
            )
        }
        binding.panelWebview.addJavascriptObject(bridgeApi, "device")
        // 查询数据
        deviceBean?.let { queryData(it) }

    }

    private fun loadWebUrl(webUrl: String?, data: DeviceBean) {
        webUrl?.let {
            var newUrl =
                "file://${it}?category_id=${data.categoryId}&productKey=${data.nodes!![0].product_key}&groupId=${data.group_id}"
            binding.panelWebview.loadUrl(newUrl)
        }
    }

    /**
     *  加载本地前端面板
     *  @param path 面板本地路径
     */
    override fun devicePanelPath(path: String?) {
        // The timer is started before the page loads; onProgressChanged removes timeoutRun once
        // progress reaches 100.
        startTimeoutTimer()
        deviceBean?.let {
            loadWebUrl(path, it)
        }
    }

    private fun queryData(data: DeviceBean) {
        val url: String? = webUrl
        // A null or empty webUrl means there is no cached panel, so the remote config is fetched
        // using the first node's product key.
        if (url.isNullOrEmpty()) {
            // 查询远程配置
            getPanelInfo(data.nodes!![0].product_key)
        } else {
            // 打开缓存的H5
            loadWebUrl(webUrl, data)
        }
    }

    /**
     * 请求获取H5
     */
    private fun getPanelInfo(productKey: String) {
        val panelInfoFlow = deviceVM.getPanelInfoFlow(productKey)
        val action = loadFlow(
            { result: DevicePanelInfo? ->
                if (null == result || null == result.url) {
                    cacheH5(productKey)
                } else {
                    val oldVersion = DeviceManage.getPanelVersion(productKey)
                    // The comparison ignores case, so "V1.2" and "v1.2" count as the same version
                    // and the cached package is used; any other difference triggers a download.
                    if (oldVersion.equals(result.version, true)) {
                        cacheH5(productKey)
                    } else {
                        downloadH5(result, productKey)
                    }
                }
            },
            { code: Int, msg: String?, _: DevicePanelInfo? ->
                MXLog.w(TAG, "getPanelInfoFlow error, code: $code, msg: $msg")
                // Request errors are only logged and then fall back to the cached H5, just as an
                // empty result does.
                cacheH5(productKey)
            }
        )
        // 在 CREATED 状态期间收集面板信息
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                panelInfoFlow.collect { action(it) }
            }
        }
    }

    /**
     * 退出页面
     */
    override fun onBackPressed() {
        // 判断WebView是否能后退，能则后退；不能则关闭面板页面
        if (binding.panelWebview.canGoBack() && binding.panelWebview.url != "file:///android_asset/request_failed/reLoad.html") {
            // 获取历史记录
            val mWebBackForwardList: WebBackForwardList? = binding.panelWebview.copyBackForwardList()
            // 通过判断历史记录，让WebView加载失败也能后退
            if (mWebBackForwardList!!.currentIndex > 0) {
                // 判断之前的页面是否是失败的页面，防止白屏
                val historyUrl =
                    mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex - 1).url
                // Going back onto the reload page would show the failure screen, so the panel
                // closes instead. When currentIndex is 0, neither branch runs and the press does
                // nothing.
                if ("file:///android_asset/request_failed/reLoad.html" == historyUrl) {
                    finish()
                } else {
                    binding.panelWebview.goBack() // 后退网页
                }
            }
        } else {
            finish()
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            // Full progress hides both the loading dialog and the progress bar and cancels the
            // pending timeout.
            if (newProgress == 100) {
                dismissPanelLoading()
                handler.removeCallbacks(timeoutRun)
                binding.progressWebpayer.visibility = View.GONE
            } else {
                if (binding.progressWebpayer.visibility == View.GONE) binding.progressWebpayer.visibility =
                    View.VISIBLE
                binding.progressWebpayer.setProgress(newProgress)
            }
        }

        override fun onJsAlert(
            p0: WebView?,
            p1: String?,
            p2: String?,
            p3: JsResult?
        ): Boolean {
            // The alert is confirmed at once without showing a dialog; returning true marks it as
            // handled.
            p3?.confirm()
            return true
        }
    }

    override fun onDestroy() {
        // History and form data are cleared while the binding is still in use, before the base
        // class tears down.
        binding.panelWebview.clearHistory();
        binding.panelWebview.clearFormData();
        super.onDestroy()
    }

    companion object {
        private const val TAG = "GroupPanelActivity"
    }
}
