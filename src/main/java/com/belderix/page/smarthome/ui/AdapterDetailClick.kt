/*
 * Forwards each position it receives to the activity's detailClick.
 */
package com.belderix.page.smarthome.ui

private class AdapterDetailClick(
    private val activity: HomeDataEditActivity
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.detailClick(position)
    }
}
