/*
 * Shows a callback's message argument as a toast.
 */
package com.belderix.mxapp.page.home.ui

/**
 * 以 toast 展示回调返回的信息。
 */
private class ShowToastLambda(
    private val activity: HomeEditActivity
) : (Int, String?, Any?) -> Unit {
    override fun invoke(p1: Int, p2: String?, p3: Any?) {
        // The code and data arguments are unused, and a null message shows as the text "null".
        activity.showToast(p2.toString())
    }

}
