/*
 * Function object that passes each received position straight to the activity's selectedAll.
 */
package com.belderix.page.smarthome.ui

private class AdapterSelectAll(
    private val activity: HomeDataEditActivity
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.selectedAll(position)
    }
}
