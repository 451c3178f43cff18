/*
 * Configures and hosts a com.tencent.smtt WebView screen. onInit shows or hides the toolbar, makes
 * its left action finish the activity, then applies the web settings and the clients. Subclasses
 * shape the screen through the three open hooks at the bottom. They load pages and set the title
 * through the protected loadUrl and setTitle.
 */
package com.belderix.module_base

import android.annotation.SuppressLint
import android.view.View
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.databinding.ActivityWebviewBinding
import com.belderix.module_base.utils.NightModeUtil
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

open class WebViewActivity : MXBusinessActivity<ActivityWebviewBinding>() {

    companion object {
        const val LOAD_URL = "load.url"
        const val TOP_BAR_TITLE = "top.bar.title"
    }

    override fun getLayoutBinding(): ActivityWebviewBinding =
        ActivityWebviewBinding.inflate(layoutInflater)

    override fun onInit() {
        // The toolbar stays hidden unless a subclass overrides showTopBar to return true, because
        // the default is false. While it is hidden, titles set through setTitle are not visible.
        binding.toolbar.visibility = if (showTopBar()) View.VISIBLE else View.GONE
        inject()
        initWebView()
    }

    /**
     * Settings come before the clients. Both are installed inside onInit, so a page loaded
     * afterwards uses the custom user agent and reports progress.
     */
    private fun initWebView() {
        setSettings()
        setClient()
    }

    private fun inject() {
        binding.toolbar.left { finish() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setSettings() {
        val webSettings = binding.webview.settings
        // A null or blank user agent keeps the WebView default. Only a non-blank value from
        // getUserAgent replaces it.
        getUserAgent()?.run {
            if (isNotBlank()) {
                webSettings.setUserAgent(this)
            }
        }
        // 支持缩放
        webSettings.setSupportZoom(true)
        // 是否需要缩放控制工具
        webSettings.builtInZoomControls = false
        // 不保存密码
        webSettings.setSavePassword(false)
        // MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.mixedContentMode = 2
        binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Pins text zoom at 100 percent, so this setting does not scale page text.
        webSettings.textZoom = 100
        webSettings.databaseEnabled = true
        webSettings.setSupportMultipleWindows(false)
        // 是否阻塞加载网络图片  协议http or https
        webSettings.blockNetworkImage = false
        // 允许加载本地文件html  file协议
        webSettings.allowFileAccess = true
        // 不允许通过file url加载的Javascript读取其他的本地文件
        webSettings.setAllowFileAccessFromFileURLs(false)
        // 不允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        // Enabling JavaScript here is why the method carries the SetJavaScriptEnabled lint
        // suppression.
        webSettings.javaScriptEnabled = true
        // 允许JavaScript打开窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        // 支持自动加载图片
        webSettings.loadsImagesAutomatically = true

        // Single-column layout, with wide viewport and overview mode turned off, lays the page out
        // to the view's own width.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        webSettings.loadWithOverviewMode = false
        webSettings.useWideViewPort = false
        // 设置开启DOM存储
        webSettings.domStorageEnabled = true

        webSettings.setNeedInitialFocus(true)
        webSettings.setDefaultTextEncodingName("utf-8")
        // Text defaults to size 16, and the page can never render it below size 12.
        webSettings.setDefaultFontSize(16)
        webSettings.setMinimumFontSize(12)
        // 开启地理定位
        webSettings.setGeolocationEnabled(true)
    }

    private fun setClient() {
        // The chrome client is installed only when showProgress returns true, which is the
        // default. Otherwise this class never updates webProgress.
        if (this.showProgress()) {
            binding.webview.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // At 100 the bar hides. Any lower value re-shows a hidden bar and sets its
                    // progress. For example, 30 then 100 shows the bar at 30 and then hides it,
                    // and a later load that reports 10 brings it back.
                    if (newProgress == 100) {
                        binding.webProgress.visibility = View.GONE
                    } else {
                        if (binding.webProgress.visibility == View.GONE) {
                            binding.webProgress.visibility = View.VISIBLE
                        }
                        binding.webProgress.progress = newProgress
                    }
                }
            }
        }

        binding.webview.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                // setSettings already turns automatic image loading on, so this only acts if
                // something turns it off later.
                if (!binding.webview.settings.loadsImagesAutomatically) {
                    binding.webview.settings.loadsImagesAutomatically = true
                }
            }
        }
    }

    /**
     * The url is followed directly by a query string carrying a fixed themecolor and the current
     * theme. For example, `page` in dark mode becomes page?themecolor=FF33D1FF&theme=dark.
     */
    protected fun loadUrl(url: String) {
        val darkMode = NightModeUtil.isDarkMode(this)
        binding.webview.loadUrl("${url}?themecolor=FF33D1FF&theme=${if (darkMode) "dark" else "light"}")
    }

    /**
     * A null title is ignored, and the toolbar keeps its current title.
     */
    protected fun setTitle(title: String?) {
        if (title != null) {
            binding.toolbar.title(title)
        }
    }

    /**
     * Default hooks: no toolbar, a progress bar, and the WebView's own user agent.
     */
    open fun showTopBar() = false
    open fun showProgress() = true
    open fun getUserAgent(): String? = null
}
