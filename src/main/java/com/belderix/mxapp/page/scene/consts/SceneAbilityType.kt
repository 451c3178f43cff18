/*
 * Tells scene conditions apart from actions, each by a fixed integer code.
 */
package com.belderix.mxapp.page.scene.consts

enum class SceneAbilityType(val value:Int) {
    CONDITION(1),
    ACTION(2)
}
