/*
 * Holds a help entry's title and the URL of its content.
 */
package com.belderix.mxapp.mine.bean

data class FaqBean(
    val title: String,
    val url : String,
)
