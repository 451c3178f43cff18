/*
 * Builds a click-style action that logs the url and runs DownloadApkToast in the activity's
 * lifecycleScope, so it is cancelled with the activity.
 */
package com.belderix.mxapp.page.start.ui

import androidx.lifecycle.lifecycleScope
import com.belderix.lib_log.MXLog
import kotlinx.coroutines.launch

internal fun downloadApkAction(context: MainActivity, url: String): () -> Unit = {
    MXLog.i("cxk", "start download, url: $url")
    context.lifecycleScope.launch {
        DownloadApkToast(context).run()
    }
}
