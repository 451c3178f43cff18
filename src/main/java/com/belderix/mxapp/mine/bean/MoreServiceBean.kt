package com.belderix.mxapp.mine.bean

/**
 * One entry of the more-services list: its banner image and the page it opens.
 */
data class MoreServiceBean(
    val title: String?,
    val image: String?,
    val url: String?,
)
