/*
 * Acts as a callback that opens the hand-over verification route, carrying the member's id and
 * name and the activity's home id.
 */
package com.belderix.mxapp.page.home.ui

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.bean.MemberBean

/**
 * 跳转移交确认页。
 */
internal class HandOverNavigationLambda(
    private val member: MemberBean,
    private val activity: HomeEditActivity
) : (Any?) -> Unit {
    /**
     * p1 is ignored, so the route depends only on the member and activity captured at
     * construction.
     */
    override fun invoke(p1: Any?) {
        val messenger =
            MxRouter.build("/page/home/HandOverVerificationActivity")
                .withInt(
                    "member.id",
                    member.member_id
                )
                .withInt(
                    "home.id",
                    activity.homeId
                )
                .withString(
                    "member.name",
                    member.name
                )
        // Navigation starts from the activity, with activity.launch passed as the second argument.
        messenger.navigation(activity, activity.launch)
    }

}
