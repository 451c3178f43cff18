/*
 * Handles taps in the member list. The invite position rebuilds the logged-in user's role and room
 * permissions from the activity's member list, then shows a role dialog for common users or
 * fetches users otherwise. Any other position with a non-null member opens that member's detail
 * page, passing ids, profile fields, both roles and the room ids as route extras.
 */
package com.belderix.mxapp.page.home.ui

import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.page.home.adapter.HomeSettingMemberAdapter

internal class HomeEditMemberItemClick(
    private val adapter: HomeSettingMemberAdapter,
    private val activity: HomeEditActivity,
) : Function2<Int, MemberBean?, Unit> {

    override fun invoke(pos: Int, bean: MemberBean?) {
        if (pos == adapter.INVITE) {
            val currentLoginAccount = LoginManager.getLoginUserId()
            // The permission list is cleared first so rooms from an earlier selection don't pile
            // up; the role is not reset, so if the user is missing from memberList it keeps its
            // previous value.
            activity.currentLoginAccountRoomPermissionInSelectHome.clear()
            activity.memberList.forEach {
                if (it.member_id == currentLoginAccount) {
                    activity.currentLoginAccountRoleInSelectHome = it.role
                    it.room_ids?.let { roomIds ->
                        activity.currentLoginAccountRoomPermissionInSelectHome.addAll(roomIds)
                    }
                }
            }
            if (activity.currentLoginAccountRoleInSelectHome == RoleConstants.COMMON) {
                RoleManager.showUserDialog(activity)
                return
            }
            activity.fetchUser()
        } else if (bean != null) {
            // A null room list is sent as an empty list, and a null bean at a non-invite position
            // does nothing.
            MxRouter.build("/page/home/HomeMemberDetailActivity")
                .withInt("member.id", bean.member_id)
                .withInt("home.id", activity.homeId)
                .withString("member.name", bean.name)
                .withString("member.account", bean.account)
                .withString("member.avatar", bean.avatar_url)
                .withInt("current.user.role", activity.selectHomeOwnerRole)
                .withInt("member.role", bean.role)
                .withIntegerArrayList("room.ids", (bean.room_ids as ArrayList<Int>?) ?: ArrayList())
                .navigation(activity, activity.launch)
        }
    }
}
