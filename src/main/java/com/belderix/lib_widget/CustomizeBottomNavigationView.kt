/*
 * Arranges CustomizeBottomItemView children in a centered horizontal row and selects among them by
 * position or by view. Single selection is enforced by the items themselves, so this class only
 * checks the target item, and the first sizing checks item 0.
 */
package com.belderix.lib_widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

class CustomizeBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The first sizing checks item 0; later size changes keep the current selection.
        if ( childCount > 0 && oldw == 0 && oldh == 0 ) {
            // Goes through the item's setChecked, so a listener attached before first layout hears
            // item 0 being checked.
            setChecked(0)
        }
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setCheckChangedListener( listener: ((CustomizeBottomItemView, Boolean) -> Unit)? ) {
        // Only children present now get the listener; call this after the items are added, and
        // again for any added later.
        for ( i in 0 until childCount ) {
            (getChildAt(i) as CustomizeBottomItemView).setOnCheckChangedListener(listener)
        }
    }

    fun setChecked( position: Int ) {
        // Example: with 4 children, position 4 throws because 4 > 3.
        if ( position > (childCount - 1) ) throw IllegalArgumentException("position invalid, childCount = $childCount, position must < childCount")
        (getChildAt(position) as CustomizeBottomItemView).isChecked = true
    }

    fun setChecked( view: CustomizeBottomItemView ) {
        // Sibling unchecking happens inside the item, based on the view's own parent.
        view.isChecked = true
    }
}
