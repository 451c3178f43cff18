/*
 * Each invocation builds a new Handler bound to the main thread's Looper.
 */
package com.belderix.page.smarthome.ui

import android.os.Handler
import android.os.Looper

private object MainHandler : (() -> Handler) {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
