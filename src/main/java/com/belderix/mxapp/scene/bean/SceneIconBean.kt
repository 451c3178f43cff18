/*
 * Pairs an integer id with an image string for a scene icon.
 */
package com.belderix.mxapp.scene.bean

data class SceneIconBean(
    val id: Int,
    val image: String
)
