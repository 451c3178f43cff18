/*
 * Shows a web panel that loads a local HTML file named by the launching intent, with a category id
 * added as a query parameter. onInit applies the WebView settings first, then attaches a chrome
 * client that drives the progress bar and a page client that turns image loading back on. It then
 * registers the two JS bridge objects and loads the URL. Back presses walk the web history, but
 * close the screen when there is no history or when going back would land on the reload page.
 * onDestroy clears and destroys the WebView before the base teardown.
 */
package com.belderix.mxapp.page.mine.ui

import android.view.View
import com.belderix.lib_log.MXLog
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.AppUtil
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.utils.NightModeUtil
import com.belderix.mxapp.page.device.ui.bridge.PageBridgeJsApi
import com.belderix.mxapp.page.device.ui.bridge.RequestBridgeJsApi
import com.belderix.mxapp.page.mine.databinding.ActivityProductExperiencePanelBinding
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class ProductExperiencePanelActivity : MXBusinessActivity<ActivityProductExperiencePanelBinding>() {

    companion object {
        private const val TAG: String = "ProductExperiencePanelActivity"
    }

    override fun getLayoutBinding() = ActivityProductExperiencePanelBinding.inflate(layoutInflater)

    override fun onInit() {
        // Runs before loadUrl below, so the custom user agent, cache mode and file-access rules
        // already apply to the first request.
        setSetting()
        binding.panelWebview.setWebChromeClient(MyWebChromeClient())
        binding.panelWebview.setWebViewClient(object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Loading images is turned on again after each page finishes, so images still load
                // if anything switched it off mid-load.
                if(!binding.panelWebview.getSettings().loadsImagesAutomatically){
                    binding.panelWebview.getSettings().loadsImagesAutomatically = true
                }
            }
        })
        // JS bridge objects exposed to the page
        binding.panelWebview.addJavascriptObject(PageBridgeJsApi(this, ""), "page")
        // Both bridges are added before loadUrl, so the page's scripts can reach "page" and
        // "request" as soon as they run.
        binding.panelWebview.addJavascriptObject(RequestBridgeJsApi(), "request")
        intent.getStringExtra("web_view_path")?.let {
            val url = "file://$it?category_id=${intent.getIntExtra("category_id", -1)}"
            MXLog.i(TAG, "loadUrl: $url")
            binding.panelWebview.loadUrl(url)
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The bar hides at 100 and reappears on any lower value, so a new navigation shows it
            // again.
            if (newProgress == 100) {
                binding.progressWebpayer.visibility = View.GONE
            } else {
                if (binding.progressWebpayer.visibility == View.GONE) {
                    binding.progressWebpayer.visibility = View.VISIBLE
                }
                binding.progressWebpayer.setProgress(newProgress)
            }
        }

        /**
         * The alert is confirmed at once and true is returned, so no dialog is shown and the
         * page's script carries on.
         */
        override fun onJsAlert(webView: WebView?, s: String?, s1: String?, jsResult: JsResult?): Boolean {
            jsResult?.confirm()
            return true
        }
    }

    private fun setSetting() {
        var userAgentString: String = binding.panelWebview.getSettings().getUserAgentString()
        val isDarkMode = NightModeUtil.isDarkMode(this)
        MXLog.i("cxk","isDarkMode: $isDarkMode")
        // Appends app, theme, product type and language tags to the default user agent, for
        // example " belderix app/<package> theme/dark productType/0 lang/<value>". The language
        // value is element 1 of LanguageUtil.language.
        userAgentString += " belderix app/" + AppUtil.getPackageName() + " theme/"+(if (isDarkMode) "dark" else "light")+" productType/"+(0)+" lang/" + LanguageUtil.language[1]
        binding.panelWebview.getSettings().userAgentString = userAgentString
        binding.panelWebview.getSettings().javaScriptEnabled = true
        binding.panelWebview.getSettings().setSupportZoom(true)
        binding.panelWebview.getSettings().builtInZoomControls = false
        binding.panelWebview.getSettings().savePassword = false
        // 2: compatibility mode, no plain-HTTP scripts in an HTTPS page
        binding.panelWebview.getSettings().mixedContentMode = 2
        binding.panelWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.panelWebview.getSettings().textZoom = 100
        binding.panelWebview.getSettings().databaseEnabled = true
        // Chosen once at setup: when online, pages are always fetched fresh; when offline, cached
        // copies are used and the network is only a fallback.
        if (AppUtil.isNetworkAvailable()) {
            binding.panelWebview.getSettings().cacheMode = WebSettings.LOAD_NO_CACHE
        } else {
            binding.panelWebview.getSettings().cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        binding.panelWebview.getSettings().setSupportMultipleWindows(false)
        binding.panelWebview.getSettings().blockNetworkImage = false
        binding.panelWebview.getSettings().allowFileAccess = true
        binding.panelWebview.getSettings().setAllowFileAccessFromFileURLs(false)
        binding.panelWebview.getSettings().setAllowUniversalAccessFromFileURLs(false)
        binding.panelWebview.getSettings().javaScriptCanOpenWindowsAutomatically = true
        binding.panelWebview.getSettings().loadsImagesAutomatically = true

        binding.panelWebview.getSettings().layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        binding.panelWebview.getSettings().loadWithOverviewMode = false
        binding.panelWebview.getSettings().useWideViewPort = false
        binding.panelWebview.getSettings().domStorageEnabled = true
        binding.panelWebview.getSettings().setNeedInitialFocus(true)
        binding.panelWebview.getSettings().defaultTextEncodingName = "utf-8"
        binding.panelWebview.getSettings().defaultFontSize = 16
        binding.panelWebview.getSettings().minimumFontSize = 12
        binding.panelWebview.getSettings().setGeolocationEnabled(true)
    }

    override fun onBackPressed() {
        // The screen closes when there is no history, or when the current page is the reload page,
        // so that page never becomes a back target.
        if (!binding.panelWebview.canGoBack() || binding.panelWebview.getUrl()
                .equals("file:///android_asset/request_failed/reLoad.html")
        ) {
            finish()
        } else {
            val webBackForwardList = binding.panelWebview.copyBackForwardList()
            // goBack runs only when the previous entry is not the reload page. If it is, the
            // activity finishes instead of returning to it.
            if (webBackForwardList.currentIndex > 0) {
                if (webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex - 1)
                        .getUrl()
                        .equals("file:///android_asset/request_failed/reLoad.html")
                ) {
                    finish()
                    return
                } else {
                    binding.panelWebview.goBack()
                }
            }
        }
    }

    override fun onDestroy() {
        // The WebView is cleared and destroyed before super.onDestroy.
        binding.panelWebview.clearHistory()
        binding.panelWebview.clearFormData()
        binding.panelWebview.destroy()
        super.onDestroy()
    }
}
