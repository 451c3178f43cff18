/*
 * Asks the application to finish its activities, then ends the process with exit status 0.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.module_base.MXBusinessApplication
import kotlin.system.exitProcess

object PrivacyChangeExit : () -> Unit {
    override fun invoke() {
        MXBusinessApplication.mxBusinessApp.finishAllActivity()
        exitProcess(0)
    }
}
