/*
 * Rebuilds finalData from a successful paged scene response: a type 4 title row with the total,
 * then the scenes, then a type 4 footer when the total exceeds the returned count.
 */
package com.belderix.page.smarthome.ui

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import kotlin.jvm.internal.Ref

internal fun handleSceneResponse(
    it: NetStateResponse<BaseListWrapperData<SceneBeanV2>>,
    finalData: Ref.ObjectRef<MutableList<Any>>
) {
    when (it.state) {
        NetState.SUCCESS -> {
            // Every success replaces any earlier list, so a null or empty result leaves finalData
            // empty.
            finalData.element = arrayListOf()
            it.data?.list?.let { list ->
                if (list.isNotEmpty()) {
                    finalData.element?.add(DataListTitleBean(type = 4, total = it.data!!.page!!.total))
                    finalData.element?.addAll(list)
                    // For example, a total of 8 with 8 scenes returned adds no footer.
                    if (it.data!!.page!!.total > list.size) {
                        finalData.element?.add(DataListFooterBean(type = 4))
                    }
                }
            }
        }
    }
}
