package com.belderix.mxapp.mine.bean

/**
 * A product of the experience centre; url is its panel package (a .zip whose last path segment is
 * the version).
 */
data class ProduceExperienceBean(
    val id: Int,
    val name: String,
    val category_id: Int,
    val category_image: String?,
    val url: String,
)
