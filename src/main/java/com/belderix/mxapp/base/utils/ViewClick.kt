/*
 * Click helpers that keep per-view state in view tags: a last-accepted-click timestamp and a
 * pending click count. singleClick drops clicks that arrive inside a time window after the last
 * accepted one. doubleClick runs its action only when two clicks land within the window. Each
 * helper replaces the view's click listener, so the last one installed wins, and all of them share
 * the same timestamp tag.
 */
package com.belderix.mxapp.base.utils

import android.view.View
import android.widget.Checkable
import com.belderix.mxapp.base.R

/**
 * Reads 0 when no tag is set, so the first click on a view is never inside a window.
 */
var <T : View> T.lastClickTime: Long
    set(value) = setTag(R.id.TAG_SINGLE_CLICK_ID, value)
    get() = getTag(R.id.TAG_SINGLE_CLICK_ID) as? Long ?: 0


var <T : View> T.clickCount: Int
    set(value) = setTag(R.id.TAG_DOUBLE_CLICK_COUNT_ID, value)
    get() = getTag(R.id.TAG_DOUBLE_CLICK_COUNT_ID) as? Int ?: 0

fun <T : View> T.singleClick(time: Long = 1000, block: (T) -> Unit) {
    this.setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable views are never throttled
        if (currentTimeMillis - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTimeMillis
            block(this)
        }
    }
}

fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 1000) {
    this.setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTimeMillis
            onClickListener.onClick(this)
        }
    }
}

fun <T : View> T.doubleClick(time: Long = 500, block: (T) -> Unit) {
    this.setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // A count of 0 means no click is pending, so this click only arms the detector.
        if (clickCount == 0) {
            clickCount += 1
            lastClickTime = currentTimeMillis
            return@setOnClickListener
        }
        if (currentTimeMillis - lastClickTime <= time) {
            lastClickTime = currentTimeMillis
            clickCount = 0
            block(this)
        } else {
            lastClickTime = currentTimeMillis
        }
    }
}

fun <T : View> T.doubleClick(onClickListener: View.OnClickListener, time: Long = 500) {
    this.setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (clickCount == 0) {
            clickCount += 1
            lastClickTime = currentTimeMillis
            return@setOnClickListener
        }
        if (currentTimeMillis - lastClickTime <= time) {
            lastClickTime = currentTimeMillis
            clickCount = 0
            onClickListener.onClick(this)
        } else {
            lastClickTime = currentTimeMillis
        }
    }
}
