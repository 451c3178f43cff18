/*
 * Sends a clicked position to the fragment's detailClick handler.
 */
package com.belderix.mxapp.page.room.ui

class DetailClickAction(private val fragment: RoomInfoFragment) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        fragment.detailClick(position)
    }
}
