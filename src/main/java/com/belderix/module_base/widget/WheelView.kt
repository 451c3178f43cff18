package com.belderix.module_base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * Wheel picker: a column of text rows in a ScrollView, with `offset` blank rows above and below so
 * that the first and last item can reach the middle row. The item in the middle row is the
 * selection; after a drag or fling the wheel settles on the nearest row and tells the listener.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    fun interface OnWheelViewListener {
        fun onSelected(selectedIndex: Int, item: String)
    }

    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val itemHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics
    ).toInt()
    private var items: List<String> = emptyList()
    private var offset = 1
    private var selectedIndex = 0
    private var listener: OnWheelViewListener? = null
    private var lastScrollY = -1

    /** Runs until the scroll has stopped, then snaps to the middle row. */
    private val settle = object : Runnable {
        override fun run() {
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY
                postDelayed(this, 50)
                return
            }
            snapTo(rowAt(scrollY), true)
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        addView(column)
    }

    fun setOffset(offset: Int) {
        this.offset = offset.coerceAtLeast(0)
    }

    fun setItems(list: List<String>) {
        items = ArrayList(list)
        column.removeAllViews()
        repeat(offset) { column.addView(row("")) }
        items.forEach { column.addView(row(it)) }
        repeat(offset) { column.addView(row("")) }
        selectedIndex = selectedIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        highlight()
        requestLayout()
    }

    /** Selects [position] (clamped to the items) and scrolls it to the middle row. */
    fun setSeletion(position: Int) {
        if (items.isEmpty()) return
        selectedIndex = position.coerceIn(0, items.size - 1)
        highlight()
        post { scrollTo(0, selectedIndex * itemHeight) }
    }

    val seletedItem: String
        get() = items.getOrElse(selectedIndex) { "" }

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY)
        )
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val index = rowAt(t)
        if (index != selectedIndex) {
            selectedIndex = index
            highlight()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1
            removeCallbacks(settle)
            post(settle)
        }
        return handled
    }

    private fun rowAt(y: Int): Int {
        if (items.isEmpty()) return 0
        return ((y + itemHeight / 2) / itemHeight).coerceIn(0, items.size - 1)
    }

    private fun snapTo(index: Int, notify: Boolean) {
        if (items.isEmpty()) return
        selectedIndex = index
        highlight()
        if (scrollY != index * itemHeight) smoothScrollTo(0, index * itemHeight)
        if (notify) listener?.onSelected(index, items[index])
    }

    private fun highlight() {
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextView).setTextColor(
                if (i - offset == selectedIndex) Color.parseColor("#FF222222") else Color.parseColor("#FFBBBBBB")
            )
        }
    }

    private fun row(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)
    }
}
