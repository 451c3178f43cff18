/*
 * Selection handler for the home popup: it closes the window, then stores the chosen value as the
 * view model's current home.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.page.home.widget.HomeFamilyPopupWindow

internal class MainActivityHomePopSelectHome(
    private val window: HomeFamilyPopupWindow,
    private val activity: MainActivity
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        window.dismiss()
        activity.homeVM.currentHome = it
    }
}
