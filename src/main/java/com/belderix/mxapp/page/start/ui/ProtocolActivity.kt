/*
 * Shows a web page under a top bar with no progress indicator, taking the title and address from
 * the intent extras top.bar.title and load.url.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.module_base.WebViewActivity

class ProtocolActivity : WebViewActivity() {
    override fun showTopBar() = true
    override fun showProgress() = false

    override fun onInit() {
        super.onInit()
        val title = intent.getStringExtra("top.bar.title")
        val url = intent.getStringExtra("load.url")
        setTitle(title)
        // Without a load.url extra no page is loaded, but the title is still passed on even if
        // null.
        url?.let {
            loadUrl(url)
        }
    }
}
