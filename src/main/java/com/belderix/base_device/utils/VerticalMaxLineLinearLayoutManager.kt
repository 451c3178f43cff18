/*
 * A LinearLayoutManager that caps the RecyclerView's height at a fixed number of rows. Once the
 * item count exceeds mMaxLine, it measures height from the first item alone; otherwise it uses the
 * stock measuring. isAutoMeasureEnabled returns false under the same test, so RecyclerView keeps
 * the dimension set here instead of measuring from laid-out children.
 */
package com.belderix.base_device.utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class VerticalMaxLineLinearLayoutManager : LinearLayoutManager {
    // 记录最大展示行数
    private var mMaxLine = 0

    constructor(context: Context, maxLine: Int) : super(context) {
        this.mMaxLine = maxLine
    }

    constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean,
        maxLine: Int
    ) : super(context, orientation, reverseLayout) {
        this.mMaxLine = maxLine
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        // 条目数超过最大行数时，高度固定为首个子 view 高度 × 最大行数，否则默认测量
        if (itemCount > mMaxLine && itemCount != 0) {
            // Every row is assumed to be as tall as item 0: with mMaxLine 3 and a 48px decorated
            // first row, the height is 144, and heightSpec is ignored.
            val view = recycler.getViewForPosition(0)
            addView(view)
            measureChildWithMargins(view, 0, 0)

            val widthDimension = getDecoratedMeasuredWidth(view)
            val heightDimension = getDecoratedMeasuredHeight(view) * mMaxLine
            // The probe view is recycled right away, so the real layout pass fetches position 0
            // again.
            removeAndRecycleView(view,recycler)
            // An EXACTLY width spec keeps its size; otherwise the width is the first row's
            // decorated width.
            setMeasuredDimension(
                if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY)
                    View.MeasureSpec.getSize(
                        widthSpec
                    ) else widthDimension, heightDimension
            )
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return if (this.itemCount > mMaxLine) {
            false
        } else super.isAutoMeasureEnabled()
    } // 条目数大于最大行数时关闭 AutoMeasure，使用自定义测量
}
