/*
 * Shows toasts on MainActivity. run uses the fixed start_download string, while downloadApkToast
 * builds a coroutine block with a caller-supplied message.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.page.start.R
import kotlinx.coroutines.CoroutineScope

internal class DownloadApkToast(
    private val activity: MainActivity
) {

    suspend fun run() {
        activity.showToast(activity.getString(R.string.start_download))
    }
}

/**
 * A null str is shown as the text "null", because toString is called on the nullable value.
 */
internal fun downloadApkToast(context: MainActivity, str: String?): suspend CoroutineScope.() -> Unit = {
    context.showToast(str.toString())
}
