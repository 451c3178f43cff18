package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.page.start.R

private class DownloadApkToast(
    private val activity: MainActivity
) {

    /**
     * Text is read from activity resources, so it follows its locale.
     */
    suspend fun run() {
        activity.showToast(activity.getString(R.string.start_download))
    }
}
