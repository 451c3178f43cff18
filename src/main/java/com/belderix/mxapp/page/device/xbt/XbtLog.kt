package com.belderix.mxapp.page.device.xbt

import android.util.Log

/**
 * Log of the XBT link: debug lines only when enabled, errors always.
 */
object XbtLog {

    private var debugEnabled = false

    fun enableDebugLog(enable: Boolean) {
        debugEnabled = enable
    }

    fun d(tag: String, msg: String) {
        if (debugEnabled) Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
