package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.delay

/**
 * Waits 500 ms, then clears the activity's isConnecting flag.
 */
internal suspend fun MainActivity.resetConnectingAfterInjectMesh() {
    delay(500L)
    isConnecting = false
}
