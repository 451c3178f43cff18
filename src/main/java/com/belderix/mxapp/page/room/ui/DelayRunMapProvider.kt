/*
 * Each invocation returns a new, empty mutable map keyed by string.
 */
package com.belderix.mxapp.page.room.ui

object DelayRunMapProvider : Function0<Map<String, RoomInfoFragment.DelayDeleteMeshRun>> {
    override fun invoke() = mutableMapOf<String, RoomInfoFragment.DelayDeleteMeshRun>()
}
