/*
 * Ignores its argument and only writes an info log entry when invoked.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.lib_log.MXLog

object PrivacyChangeHasRead : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        MXLog.i("cxk", "has read")
    }
}
