/*
 * Turns a scene-list response into the rows of the fragment's autoAdapter. A null data body leaves
 * the adapter untouched, and a null or empty list clears it. A list that may continue gets a
 * DataListFooterBean(1) appended after the scenes.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

// Fetch auto result: set data on autoAdapter with pagination
internal class FetchAutoResultHandler(private val fragment: MySceneFragment) {
    fun handle(it: NetStateResponse<BaseListWrapperData<SceneBeanV2>>) {
        val data = it.data ?: return
        val list = data.list
        if (list.isNullOrEmpty()) {
            fragment.autoAdapter.setData(emptyList())
        } else {
            // without page info, a full page of 199 means more may exist
            val hasMore = if (data.page != null) list.size < data.page!!.total else list.size >= 199
            if (hasMore) {
                // The copy is a MutableList<Any> so that the footer, which is not a SceneBeanV2,
                // can sit after the scenes.
                val newList = mutableListOf<Any>()
                newList.addAll(list)
                newList.add(DataListFooterBean(1))
                fragment.autoAdapter.setData(newList)
            } else {
                fragment.autoAdapter.setData(list)
            }
        }
    }
}
