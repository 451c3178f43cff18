/*
 * Turns a successful device-list response into rows appended to a shared list: a type 0 title
 * carrying the total, then the devices, then a footer. A failed response or an empty list leaves
 * the list unchanged.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean

import kotlin.jvm.internal.Ref

suspend fun handleDeviceResponse(
    response: NetStateResponse<BaseListWrapperData<DeviceBean>>,
    finalData: Ref.ObjectRef<MutableList<Any>>,
) {
    if (response.state == NetState.SUCCESS) {
        // The list is created only when it is missing, so rows already in it are kept and the new
        // rows are appended after them.
        if (finalData.element == null) {
            finalData.element = mutableListOf()
        }
        val list = response.data?.list
        if (!list.isNullOrEmpty()) {
            // Title, the items, and a footer when more items exist than were returned
            finalData.element?.add(DataListTitleBean(type = 0, total = response.data!!.page!!.total))
            finalData.element?.addAll(list)
            // For example, a total of 12 with 5 devices returned adds the footer, while a total of
            // 5 adds none.
            if (response.data!!.page!!.total > list.size) {
                finalData.element?.add(DataListFooterBean(type = 0))
            }
        }
    }
}
