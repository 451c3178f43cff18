/*
 * Sends a clicked position to the fragment's itemClick handler.
 */
package com.belderix.mxapp.page.room.ui

class ItemClickAction(private val fragment: RoomInfoFragment) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        fragment.itemClick(position)
    }
}
