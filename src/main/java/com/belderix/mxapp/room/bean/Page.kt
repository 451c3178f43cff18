/*
 * Carries the paging fields returned alongside a list: page_no, page_size and total.
 */
package com.belderix.mxapp.room.bean

data class Page(
    val page_no: Int,
    val page_size: Int,
    val total: Int
)
