package com.belderix.lib_http.response

/**
 * 分页
 * @param total 总数
 * @param page_no 当前页
 * @param page_size 分页大小
 */
data class Page(
        val total: Int,
        val page_no: Int,
        val page_size: Int
)
