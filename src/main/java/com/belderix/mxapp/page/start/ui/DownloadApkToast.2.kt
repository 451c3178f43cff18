package com.belderix.mxapp.page.start.ui

import kotlinx.coroutines.CoroutineScope

/**
 * A null str is shown as the text "null", since Kotlin's toString on null returns that.
 */
internal fun downloadApkToast(context: MainActivity, str: String?): suspend CoroutineScope.() -> Unit = {
    context.showToast(str.toString())
}
