/*
 * Chainable helper for one Activity that lets the window draw behind the system bars, colours both
 * bars, and sets the tint of the status-bar icons. immersion and darkMode each change the window
 * and return the same instance; default runs both with a transparent colour and white icons.
 * immersion has to come before darkMode, because before API 30 it replaces the whole system UI
 * visibility value. The height helpers read platform dimension resources, falling back to a fixed
 * dp value, and adjust uses the status bar height to move the layout's top children below the bar.
 */
package com.belderix.lib_base.statusbar

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorRes

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * 沉浸式处理
 */
class RealImmersion(private val activity: Activity) {
    private val TAG = "Immersion"

    fun darkMode(dark: Boolean = true): RealImmersion {
        internalSetStatusBarDarkMode(activity, dark)
        return this
    }

    fun immersion(@ColorRes colorId: Int = android.R.color.transparent): RealImmersion {
        applyTranslucentStatus(activity, colorId)
        return this
    }

    fun default() {
        immersion()
        darkMode(false)
    }

    /**
     *  设置状态栏图标颜色
     * @param dark 是否黑暗模式  true-状态栏图标为黑色，否则为白色
     */
    private fun internalSetStatusBarDarkMode(activity: Activity, dark: Boolean) {
        val window: Window = activity.window
        val decorView: View = window.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The first argument is the value and the second is the mask, so only the
            // light-status-bar bit changes: dark sets it, giving black icons, and false clears it.
            // When there is no controller, nothing is changed.
            decorView.windowInsetsController?.setSystemBarsAppearance(
                if (dark) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            )
        } else {
            var systemUiVisibility = decorView.systemUiVisibility
            systemUiVisibility = if (dark) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // inv() keeps every bit except the light flag, so the AND clears only that flag.
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            // The value is written only when it differs, which avoids a redundant system UI
            // update.
            if (decorView.systemUiVisibility != systemUiVisibility) {
                decorView.systemUiVisibility = systemUiVisibility
            }
        }
    }

    private fun applyTranslucentStatus(activity: Activity, colorId: Int): RealImmersion {
        val window = activity.window
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Content now extends under the system bars. Bars hidden later, as in hideStatusBar,
            // can be shown again for a while with a swipe.
            window.setDecorFitsSystemWindows(false)
            decorView.windowInsetsController?.setSystemBarsBehavior(
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            )
        } else {
            // This assignment replaces every earlier flag, including the light-status-bar flag,
            // with a stable full-screen layout.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // This flag must be set for the window to draw the statusBarColor and navigationBarColor
        // set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Clearing translucent navigation lets navigationBarColor apply instead of the system's
        // translucent scrim.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // Both bars get the same colour. getColor throws Resources.NotFoundException for an id
        // that does not exist.
        window.statusBarColor = activity.getColor(colorId)
        window.navigationBarColor = activity.getColor(colorId)
        return this
    }

    private fun getNavigationBarHeight(): Int {
        var result = 0
        // getIdentifier returns 0 when the platform has no such dimen. The fallback then converts
        // 36 dp to pixels, for example 36 × 2.0 density = 72 px.
        val resourceId: Int = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        result = if (resourceId > 0) {
            activity.resources.getDimensionPixelSize(resourceId)
        } else {
            (Math.ceil((36).toDouble()).toFloat() * activity.resources.displayMetrics.density).toInt()
        }
        Log.v("MXLog", "------> Navigation height:${result}")
        return result
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        // Same lookup as for the navigation bar, with a 24 dp fallback, for example 24 × 3.0
        // density = 72 px.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        result = if (resourceId > 0) {
            activity.resources.getDimensionPixelSize(resourceId)
        } else {
            (Math.ceil((24).toDouble()).toFloat() * activity.resources.displayMetrics.density).toInt()
        }
        Log.d("MXLog", "------> StatusBar height:${result}")
        return result
    }

    private fun adjust(window: Window) {
        // This takes the root of the layout set with setContentView, the first child of the
        // content frame. The call throws if the frame is missing, and the cast throws if that
        // child is not a ViewGroup.
        val viewGroup = window.decorView.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        if (viewGroup.childCount > 0) {
            when (viewGroup) {
                is ConstraintLayout -> {
                    for (item in 0 until viewGroup.childCount) {
                        val childone = viewGroup.getChildAt(item)
                        val oneLayoutParams = childone.layoutParams as ConstraintLayout.LayoutParams
                        // A child pinned to the parent top is pushed below the status bar by a top
                        // margin. Any child that already has a margin stops the whole pass.
                        if (oneLayoutParams.topToTop == ConstraintSet.PARENT_ID) {
                            if (oneLayoutParams.topMargin != 0) return
                            oneLayoutParams.topMargin = getStatusBarHeight()
                            childone.layoutParams = oneLayoutParams
                        }
                        // A child anchored only to other views is re-anchored to the parent top
                        // and then offset by the status bar height.
                        if (oneLayoutParams.topToTop == ConstraintSet.UNSET
                            && oneLayoutParams.bottomToBottom == ConstraintSet.UNSET
                            && oneLayoutParams.topToBottom != ConstraintSet.UNSET
                            && oneLayoutParams.bottomToTop != ConstraintSet.UNSET
                        ) {
                            if (oneLayoutParams.topMargin != 0) return
                            oneLayoutParams.topToTop = ConstraintSet.PARENT_ID
                            oneLayoutParams.topMargin = getStatusBarHeight()
                            childone.layoutParams = oneLayoutParams
                        }
                    }
                }
                else -> {
                    // For layouts other than ConstraintLayout, only the first child is offset. Its
                    // params must be MarginLayoutParams or the cast throws.
                    val childone = viewGroup.getChildAt(0)
                    val childLast = viewGroup.getChildAt(viewGroup.childCount - 1)
                    val oneLayoutParams = childone.layoutParams as ViewGroup.MarginLayoutParams
                    val lastLayoutParams = childLast.layoutParams as ViewGroup.MarginLayoutParams
                    oneLayoutParams.topMargin = getStatusBarHeight()
                    childone.layoutParams = oneLayoutParams
                }
            }
        }
    }
}
