/*
 * Pairing guide content for a product: confirm text, guide and help images and text, plus ids and
 * mtime.
 */
package com.belderix.mxapp.pair.bean

data class PairGuideInfo(
    val bind_confirm_text: String,
    val bind_guide_image: String,
    val bind_guide_text: String,
    val bind_help_image: String,
    val bind_help_text: String,
    val id: Int,
    val mtime: Int,
    val product_id: Int
)
