/*
 * Builds a display list in finalData from a successful paged device response: a title row with the
 * total, then the devices, then a footer row when more exist than were returned. Other states
 * leave finalData untouched.
 */
package com.belderix.page.smarthome.ui

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import kotlin.jvm.internal.Ref

internal fun handleDeviceResponse(
    it: NetStateResponse<BaseListWrapperData<DeviceBean>>,
    finalData: Ref.ObjectRef<MutableList<Any>>
) {
    when (it.state) {
        NetState.SUCCESS -> {
            // An existing list is kept, so each new response appends its rows to the earlier ones.
            if (finalData.element == null) {
                finalData.element = arrayListOf()
            }
            it.data?.list?.let { list ->
                if (list.isNotEmpty()) {
                    finalData.element?.add(DataListTitleBean(0, total = it.data!!.page!!.total))
                    finalData.element?.addAll(list)
                    // For example, a total of 25 with 10 devices returned adds the footer, while a
                    // total of 10 does not.
                    if (it.data!!.page!!.total > list.size) {
                        finalData.element?.add(DataListFooterBean(0))
                    }
                }
            }
        }
    }
}
