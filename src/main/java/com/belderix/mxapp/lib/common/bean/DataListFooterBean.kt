package com.belderix.mxapp.lib.common.bean

data class DataListFooterBean(
    val type: Int,
    val name: String? = null,
    val id: Int? = null,
) {
    /**
     * Paging state is declared in the body, so equals and hashCode ignore it.
     */
    var pageNo = 1

    var isLoadMoreState: Boolean = true

    var isLoadAllState: Boolean = false
}
