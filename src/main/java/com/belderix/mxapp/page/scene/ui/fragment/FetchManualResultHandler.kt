/*
 * Fills the fragment's manualAdapter from a scene-list response, following the same rules as
 * FetchAutoResultHandler. The only difference is that the footer appended when more scenes may
 * exist is a DataListFooterBean(0).
 */
package com.belderix.mxapp.page.scene.ui.fragment

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

// Fetch manual result: set data on manualAdapter with pagination
internal class FetchManualResultHandler(private val fragment: MySceneFragment) {
    fun handle(it: NetStateResponse<BaseListWrapperData<SceneBeanV2>>) {
        val data = it.data ?: return
        val list = data.list
        if (list.isNullOrEmpty()) {
            fragment.manualAdapter.setData(emptyList())
        } else {
            // without page info, a full page of 199 means more may exist
            val hasMore = if (data.page != null) list.size < data.page!!.total else list.size >= 199
            if (hasMore) {
                val newList = mutableListOf<Any>()
                newList.addAll(list)
                newList.add(DataListFooterBean(0))
                fragment.manualAdapter.setData(newList)
            } else {
                fragment.manualAdapter.setData(list)
            }
        }
    }
}
