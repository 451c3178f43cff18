package com.belderix.module_base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space between the items of a linear list, in pixels: below each item but the last for a
 * vertical list, right of each item but the last for a horizontal one (orientation takes
 * RecyclerView.VERTICAL or RecyclerView.HORIZONTAL).
 */
class RVLinearItemDecorationSpace(
    private val space: Int,
    private val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = state.itemCount
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.setEmpty()
            return
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, space, 0)
        } else {
            outRect.set(0, 0, 0, space)
        }
    }
}
