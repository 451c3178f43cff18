package com.belderix.module_base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a grid, in pixels: space between the columns (none at the outer edges, every
 * column keeping the same width) and bottomSpace under each row.
 */
class RVGridItemDecorationSpace(
    private val space: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val manager = parent.layoutManager as? GridLayoutManager
        if (position == RecyclerView.NO_POSITION || manager == null) {
            outRect.set(0, 0, 0, bottomSpace)
            return
        }
        val spanCount = manager.spanCount
        val column = manager.spanSizeLookup.getSpanIndex(position, spanCount)
        // Each column gives up the same total width: column c has c*space/n on its left and
        // (n-1-c)*space/n on its right, so neighbours are space apart.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        outRect.top = 0
        outRect.bottom = bottomSpace
    }
}
