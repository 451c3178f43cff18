package com.belderix.module_base.widget

/**
 * Implemented by an adapter whose items can be dragged to a new place.
 */
interface ItemTouchHelperAdapter {
    /**
     * An item was dragged from fromPosition over its neighbour at toPosition.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
