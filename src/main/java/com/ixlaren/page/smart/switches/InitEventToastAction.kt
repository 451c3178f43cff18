/*
 * Shows the string argument as a toast and ignores the other two; a null string is shown as the
 * text "null".
 */
package com.ixlaren.page.smart.switches

internal class InitEventToastAction(
    private val activity: CenterControlSmartListActivity,
) : (Int, String?, Any?) -> Unit {
    override fun invoke(i: Int, s: String?, o: Any?) {
        activity.showToast(s.toString())
    }
}
