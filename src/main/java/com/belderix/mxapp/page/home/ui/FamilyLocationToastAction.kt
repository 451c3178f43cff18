/*
 * Error callback that drops the code and data and shows the message as a toast; a null message
 * shows "null".
 */
package com.belderix.mxapp.page.home.ui

internal class FamilyLocationToastAction(
    private val activity: HomeEditActivity,
) : (Int, String?, Any?) -> Unit {
    override fun invoke(code: Int, msg: String?, data: Any?) {
        activity.showToast(msg.toString())
    }
}
