/*
 * Activity extensions that build a RealImmersion for the Activity, apply the bar colour from the
 * given colour resource, and then set the status-bar icon tint. hideStatusBar also hides the
 * status bar afterwards, using the insets controller on API 30 and later and a system UI flag
 * before that.
 */
@file:JvmName("ImmersionKt")

package com.belderix.lib_base.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.annotation.ColorRes

fun Activity.immersionBar(@ColorRes colorId: Int = android.R.color.transparent, dark: Boolean = false) {
    // The order is required: immersion overwrites systemUiVisibility before API 30, which would
    // erase a light-status-bar flag set earlier.
    Immersion.with(this)
        .immersion(colorId)
        .darkMode(dark)
}

fun Activity.hideStatusBar(@ColorRes colorId: Int = android.R.color.transparent, dark: Boolean = false) {
    Immersion.with(this)
        .immersion(colorId)
        .darkMode(dark)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.insetsController?.hide(WindowInsets.Type.statusBars())
    } else {
        // The flag is ORed into the current value so the layout flags set by immersion are kept.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}
