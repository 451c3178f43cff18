/*
 * A RecyclerView that caps its height. The limit is read once from the mhrvMaxHeight attribute,
 * and each measure replaces the parent's height spec with one no larger than that limit before
 * RecyclerView measures as usual.
 */
package com.belderix.module_base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.belderix.module_base.R

/**
 * A RecyclerView that wraps its content but grows no taller than mhrvMaxHeight, then scrolls.
 * Without the attribute (0) it measures as a plain RecyclerView.
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var maxHeight = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        // The attribute value comes in pixels, and 0 leaves the limit off.
        maxHeight = ta.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_mhrvMaxHeight, 0)
        ta.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var spec = heightSpec
        if (maxHeight > 0) {
            val size = MeasureSpec.getSize(heightSpec)
            spec = when (MeasureSpec.getMode(heightSpec)) {
                // An unbounded parent, such as a scroll view, would let the list grow without end,
                // so the spec becomes AT_MOST the limit: it wraps its items up to that height.
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                else -> MeasureSpec.makeMeasureSpec(minOf(size, maxHeight), MeasureSpec.getMode(heightSpec))
            }
        }
        super.onMeasure(widthSpec, spec)
    }
}
