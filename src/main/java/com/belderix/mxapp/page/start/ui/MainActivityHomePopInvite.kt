/*
 * Invite action for the home popup, keyed on the member's role in that home. Members with the
 * common role get RoleManager's dialog instead. Any other role opens the invite-member page with
 * the home's id, name and role, plus an empty user name.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.home.bean.HomeBean

internal class MainActivityHomePopInvite(private val activity: MainActivity) : (HomeBean) -> Unit {
    override fun invoke(it: HomeBean) {
        if (it.role == RoleConstants.COMMON) {
            RoleManager.showDialog(activity)
        } else {
            MxRouter.build("/page/share/InviteMemberActivity")
                .withInt("home.id", it.homeId)
                .withString("home.name", it.name)
                .withString("user.name", "")
                .withInt("memberInCurrentHomeRole", it.role)
                .navigation(activity)
        }
    }
}
