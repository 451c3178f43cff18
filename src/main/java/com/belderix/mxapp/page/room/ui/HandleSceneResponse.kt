/*
 * Turns a successful scene-list response into rows in the shared list, using type 4 for the title
 * and the footer. Unlike the device handler, it starts from a new list, so any earlier rows are
 * dropped.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

import kotlin.jvm.internal.Ref

suspend fun handleSceneResponse(
    response: NetStateResponse<BaseListWrapperData<SceneBeanV2>>,
    finalData: Ref.ObjectRef<MutableList<Any>>,
) {
    if (response.state == NetState.SUCCESS) {
        // A successful but empty response therefore leaves an empty list rather than the previous
        // rows.
        finalData.element = mutableListOf()
        val list = response.data?.list
        if (!list.isNullOrEmpty()) {
            // Title, the items, and a footer when more items exist than were returned
            finalData.element?.add(DataListTitleBean(type = 4, total = response.data!!.page!!.total))
            finalData.element?.addAll(list)
            // For example, a total of 8 with 3 scenes returned adds the footer.
            if (response.data!!.page!!.total > list.size) {
                finalData.element?.add(DataListFooterBean(type = 4))
            }
        }
    }
}
