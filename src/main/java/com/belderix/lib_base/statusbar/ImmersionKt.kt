@file:JvmName("ImmersionKt")

package com.belderix.lib_base.statusbar

import android.app.Activity
import androidx.annotation.ColorRes

/**
 * Order matters: below API 30, immersion overwrites the visibility flags, so darkMode has to run
 * after it.
 */
fun Activity.immersionBar(@ColorRes colorId: Int = android.R.color.transparent, dark: Boolean = false) {
    Immersion.with(this)
        .immersion(colorId)
        .darkMode(dark)
}

fun Activity.hideStatusBar(@ColorRes colorId: Int = android.R.color.transparent, dark: Boolean = false) {
    Immersion.with(this)
        .immersion(colorId)
        .darkMode(dark)
}
