package com.belderix.mxapp.mine.bean

/**
 * A product the user owns, listed for its device FAQ.
 */
data class ProductBean(
    val product_key: String,
    val name: String,
    val image: String?,
)
