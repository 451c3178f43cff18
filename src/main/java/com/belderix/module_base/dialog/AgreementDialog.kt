/*
 * Shows a service agreement web page inside a dialog fragment that cannot be cancelled and has
 * Quit and Agree buttons. The page URL is built from the current environment's base URL and app
 * id, the dark or light theme, and the language. The WebView is configured before it loads.
 * Callers attach callbacks through the chained onAgree and onDisagree before showing it. Agree
 * records consent through AgreementManager.agree before running its callback, and both buttons
 * dismiss the dialog.
 */
package com.belderix.module_base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.belderix.lib_log.MXLog
import com.belderix.module_base.R
import com.belderix.module_base.databinding.DialogAgreementBinding
import com.belderix.module_base.utils.AgreementManager
import com.belderix.module_base.utils.HttpEnvManager
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.utils.NightModeUtil
import com.belderix.module_base.utils.generateShape

class AgreementDialog : DialogFragment() {
    private lateinit var binding: DialogAgreementBinding
    /**
     * Both callbacks are optional; when null, the buttons still dismiss the dialog.
     */
    private var agreementBlock: (() -> Unit)? = null
    private var disagreeBlock: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogAgreementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning false lets the WebView itself load each link the page navigates to, rather
        // than passing it to another app.
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }
        }
        // The URL picks theme=dark or theme=light from the current night mode and uses element 1
        // of LanguageUtil.getLanguage() as lang. The also block runs setSetting and logs before
        // loadUrl gets the string, so the settings apply to this first load.
        binding.webview.loadUrl(NightModeUtil.isDarkMode(requireContext()).let {

            "https://oss.cloud.vendor.example/files/service-agreement/v3/agreement.html?showNavbar=true&host=${HttpEnvManager.getBaseUrl()}/&appid=${HttpEnvManager.getAppId()}&themecolor=FF8204&theme=${if (it) "dark" else "light"}&lang=${LanguageUtil.getLanguage()[1]}"
        }.also {
            setSetting()
            MXLog.i("cxk", "url: $it")
        })

        binding.clBg.background = generateShape(requireContext().getColor(R.color.global_background_forth), 10)
        inject()


        // Neither a back press nor a touch outside closes the dialog, so the user must tap one of
        // the two buttons. The transparent window lets the rounded clBg background show.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setSetting() {
        binding.webview.settings.apply {
            // Caching is off, so each opening fetches the page again.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true //支持 js
            setSupportZoom(true)//支持屏幕缩放
            builtInZoomControls = false
            savePassword = false //不保存密码
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW //允许https和http混用
        }
        binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webview.settings.apply {
            textZoom = 100
            //启用数据库
            databaseEnabled = true
            setSupportMultipleWindows(false)
            blockNetworkImage = false
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = false
            useWideViewPort = false
            domStorageEnabled = true
            setNeedInitialFocus(true)
            defaultTextEncodingName = "utf-8"
            defaultFontSize = 16
            minimumFontSize = 12
            setGeolocationEnabled(true)
        }
    }

    private fun inject() {
        binding.btnQuit.setOnClickListener {
            disagreeBlock?.invoke()
            this@AgreementDialog.dismiss()
        }
        binding.btnAgree.setOnClickListener {
            // Consent is recorded before the caller's callback runs and before the dialog is
            // dismissed.
            AgreementManager.agree()
            agreementBlock?.invoke()
            this@AgreementDialog.dismiss()
        }
    }

    /**
     * Returns this so that onAgree and onDisagree can be chained before the dialog is shown.
     */
    fun onAgree(agree: () -> Unit): AgreementDialog {
        agreementBlock = agree
        return this
    }

    fun onDisagree(block: () -> Unit): AgreementDialog {
        disagreeBlock = block
        return this
    }
}
