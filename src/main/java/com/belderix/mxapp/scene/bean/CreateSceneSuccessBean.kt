/*
 * Pairs two integer fields, vid and scene_id, in one immutable value.
 */
package com.belderix.mxapp.scene.bean

data class CreateSceneSuccessBean(
    val vid: Int,
    val scene_id: Int
)
