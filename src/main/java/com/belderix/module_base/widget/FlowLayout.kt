/*
 * Places children in rows from the left, wrapping when the next child would overflow the available
 * width. setAdapter builds every child at once, one view per item. onMeasure works out the rows
 * and counts how many children fit within maxLines, and onLayout repeats the same wrapping to
 * position them. Both passes must break lines by the same rule, or children would be measured on
 * one row and placed on another.
 */
package com.belderix.module_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits. The
 * children come from an Adapter; setMaxLines limits how many lines are shown (children past the
 * last line are not laid out). Child margins are honoured.
 */
class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Unlike a RecyclerView adapter, views are never reused: each item gets its own holder every
     * time setAdapter runs.
     */
    abstract class Adapter<VH : ViewHolder> {
        abstract fun onCreateViewHolder(parent: ViewGroup?): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        abstract fun getItemCount(): Int
    }

    open class ViewHolder(val itemView: View)

    /**
     * Int.MAX_VALUE means no line limit.
     */
    private var maxLines = Int.MAX_VALUE

    /**
     * Index of the first child that did not fit into maxLines at the last measure.
     */
    private var visibleCount = 0

    /**
     * requestLayout re-runs measure, so visibleCount is updated for the new limit.
     */
    fun setMaxLines(lines: Int) {
        maxLines = lines
        requestLayout()
    }

    /**
     * Replaces all children with fresh views from the adapter, bound to its current data.
     */
    fun <VH : ViewHolder> setAdapter(adapter: Adapter<VH>) {
        // Old children are dropped, so calling this again rebuilds everything from the adapter.
        removeAllViews()
        for (position in 0 until adapter.getItemCount()) {
            val holder = adapter.onCreateViewHolder(this)
            adapter.onBindViewHolder(holder, position)
            addView(holder.itemView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit from the parent, nothing ever wraps and all children share one line.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight

        var lines = 0
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        // Starts at childCount so that, when the limit is never reached, every child is shown.
        visibleCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // No width is counted as used, so each child may measure up to the whole width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A new line starts at the first visible child, or on overflow. "lineWidth > 0" keeps
            // a child wider than the row from leaving an empty line behind; it takes a line of its
            // own instead.
            if (lines == 0 || (lineWidth + w > maxWidth && lineWidth > 0)) {
                // Example: with maxLines 2, the first child that would start a third line becomes
                // visibleCount, and measuring stops there. With maxLines 0, the first visible
                // child already stops it.
                if (lines == maxLines) {
                    visibleCount = i
                    break
                }
                // Adds the height of the line just finished; it is 0 on the first pass.
                usedHeight += lineHeight
                lines++
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += w
            lineHeight = maxOf(lineHeight, h)
            usedWidth = maxOf(usedWidth, lineWidth)
        }
        // The last line is still open after the loop, so its height is added here.
        usedHeight += lineHeight
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Width available for rows, inside the padding.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Children past visibleCount get zero size.
            if (i >= visibleCount) {
                // Past maxLines: laid out empty so it is not drawn.
                child.layout(0, 0, 0, 0)
                continue
            }
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Same wrap test as onMeasure. Example: 100px of room and children 40px wide give two
            // on the first line and the third on the next.
            if (x + w > maxRight && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
    }

    /**
     * Children get margin-aware params, because both passes cast to MarginLayoutParams.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Rejects other params, so addView converts them through generateLayoutParams instead of
     * failing the cast.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
