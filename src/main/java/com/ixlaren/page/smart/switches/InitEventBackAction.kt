/*
 * Callback that ignores its argument and starts the activity's back-press handling.
 */
package com.ixlaren.page.smart.switches

internal class InitEventBackAction(
    private val activity: CenterControlSmartListActivity,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.onBackPressed()
    }
}
