/*
 * Tracks each touch gesture from its down point and decides once per gesture whether it is
 * horizontal. The flag set by that decision is reset on down, up and cancel, so it never leaks
 * into the next gesture.
 */
package com.belderix.mxapp.page.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stops intercepting once a drag turns out to be horizontal, so a nested pager can scroll.
 */
class VpSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    private var startX = 0f
    private var startY = 0f
    /**
     * The system touch slop is the minimum travel, in pixels, before movement counts as a drag
     * rather than a tap.
     */
    private val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var mIsVpDragger = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                startX = ev.x
                mIsVpDragger = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a gesture is judged horizontal it stays uninterceptable until it ends, even
                // if it later drifts vertically.
                if (mIsVpDragger) {
                    return false
                }
                val endY = ev.y
                val endX = ev.x
                val distanceX = Math.abs(endX - startX)
                val distanceY = Math.abs(endY - startY)
                // Horizontal wins only if it beats both the slop and the vertical travel; with a
                // slop of 16, a move of 20 px across and 5 px down gives up interception, while 20
                // across and 25 down does not.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mIsVpDragger = false
        }
        // Vertical or undecided moves fall through to the normal pull-to-refresh handling.
        return super.onInterceptTouchEvent(ev)
    }
}
