/*
 * Each call builds a new Handler bound to the main thread's looper.
 */
package com.belderix.page.smarthome.ui

import android.os.Handler
import android.os.Looper

internal object HomeDataEditActivityHandler {
    operator fun invoke() = Handler(Looper.getMainLooper())
}
