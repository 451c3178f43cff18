/*
 * Data holder pairing an image URL string with a color string.
 */
package com.belderix.mxapp.page.scene.ui.dialog

data class IconColorWrapper(
    val imageUrl: String,
    val color: String
)
