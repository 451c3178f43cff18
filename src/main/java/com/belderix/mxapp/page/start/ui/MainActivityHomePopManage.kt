/*
 * Manage action from the home popup: it dismisses the popup window before routing from the
 * activity to the home management page.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.page.home.widget.HomeFamilyPopupWindow

internal class MainActivityHomePopManage(
    private val window: HomeFamilyPopupWindow,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        window.dismiss()
        MxRouter.build("/page/home/HomeManageActivity").navigation(activity)
    }
}
