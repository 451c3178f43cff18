/*
 * No-op failure callback that drops the code, message and payload it receives.
 */
package com.belderix.mxapp.page.start.ui

internal object IgnoreWebSocketInfoFailure : (Int, String?, Any?) -> Unit {
    override fun invoke(code: Int, msg: String?, data: Any?) {
    }
}
