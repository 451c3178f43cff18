/*
 * Copies a received member page into the activity's cached member list and refreshes the adapter
 * with it.
 */
package com.belderix.mxapp.page.home.ui

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.mxapp.device.bean.MemberBean

internal class FetchMemberListHandler(
    private val activity: HomeEditActivity,
) : (BaseListWrapperData<MemberBean>?) -> Unit {
    override fun invoke(data: BaseListWrapperData<MemberBean>?) {
        // A null wrapper or null list leaves the cached members unchanged.
        data?.list?.let { list ->
            activity.memberList.clear()
            activity.memberList.addAll(list)
        }
        // The adapter is notified even when the list is null, and then receives null.
        activity.adapter.notifyData(data?.list as MutableList<MemberBean>?)
    }
}
