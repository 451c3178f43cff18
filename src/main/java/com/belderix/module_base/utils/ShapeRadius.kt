package com.belderix.module_base.utils

/**
 * Corner radii in px, in the order top-left, top-right, bottom-left, bottom-right.
 */
data class ShapeRadius(
    val topLeft: Int = 0,
    val topRight: Int = 0,
    val bottomLeft: Int = 0,
    val bottomRight: Int = 0
)
