/*
 * Shows Android toasts with a chosen duration and gravity, where -1 means centered. The short form
 * passes duration 0, which is Toast.LENGTH_SHORT.
 */
package com.belderix.mxapp.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
@Description Toast工具类
 */
@Suppress("unused")
object ToastUtil {
    fun showToast(context: Context, msg: String, duration: Int, gravity: Int) {
        val t = Toast.makeText(context, msg, duration)
        when (gravity) {
            -1 -> {
                t.setGravity(Gravity.CENTER, 0, 0)
            }

            else -> {
                // Any other gravity value is passed through with zero x and y offsets.
                t.setGravity(gravity, 0, 0)
            }
        }
        t.show()
    }

    fun showToast(context: Context, msg: String, gravity: Int = -1) {
        showToast(context, msg, 0, gravity)
    }

    fun showLongToast(context: Context, msg: String, gravity: Int = -1) {
        showToast(context, msg, Toast.LENGTH_LONG, gravity)
    }
}
