/*
 * Function object that forwards each clicked position to the activity's itemClick.
 */
package com.belderix.page.smarthome.ui

private class AdapterItemClick(
    private val activity: HomeDataEditActivity
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.itemClick(position)
    }
}
