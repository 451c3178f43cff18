/*
 * Failure callback that toasts the message, ignoring the integer and data arguments.
 */
package com.belderix.mxapp.page.home.ui

import kotlin.jvm.functions.Function3

internal class HomeEditDeleteFamilyFailureToast(
    private val activity: HomeEditActivity
) : Function3<Int, String?, Any?, Unit> {

    override fun invoke(unused: Int, msg: String?, data: Any?) {
        // A null message is shown as the text "null".
        activity.showToast(msg.toString())
    }
}
