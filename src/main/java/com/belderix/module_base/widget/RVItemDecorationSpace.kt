package com.belderix.module_base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item the same space on each side, in pixels; a null side gets none.
 * E.g. RVItemDecorationSpace(bottom = 10.dp2px()) puts 10 dp under each row.
 */
class RVItemDecorationSpace(
    private val left: Int? = null,
    private val right: Int? = null,
    private val top: Int? = null,
    private val bottom: Int? = null
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left ?: 0, top ?: 0, right ?: 0, bottom ?: 0)
    }
}
