/*
 * Tracks list-footer paging: the page starts at 1, load-more starts true and load-all starts
 * false.
 */
package com.belderix.mxapp.lib.common.bean

data class DataListFooterBean(
    val type: Int,
    val name: String? = null,
    val id: Int? = null,
) {
    /**
     * Renaming these setters avoids a JVM signature clash with the explicit set functions below.
     */
    @set:JvmName("pageNoValue")
    var pageNo = 1

    @set:JvmName("loadMoreStateValue")
    var isLoadMoreState: Boolean = true

    @set:JvmName("loadAllStateValue")
    var isLoadAllState: Boolean = false

    fun setPageNo(pageNo: Int) {
        this.pageNo = pageNo
    }

    fun setLoadMoreState(state: Boolean) {
        isLoadMoreState = state
    }

    fun setLoadAllState(state: Boolean) {
        isLoadAllState = state
    }
}
