/*
 * Creates a new Handler on the main looper on each call, so runnables posted to it run on the UI
 * thread.
 */
package com.belderix.mxapp.page.room.ui

import android.os.Handler
import android.os.Looper

private val mainThreadHandlerFactory = {
    Handler(Looper.getMainLooper())
}
