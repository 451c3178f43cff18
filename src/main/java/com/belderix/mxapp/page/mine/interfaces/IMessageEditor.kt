/*
 * Contract for a view that can switch into an edit mode and report whether it is in it.
 */
package com.belderix.mxapp.page.mine.interfaces

interface IMessageEditor {

    fun edit(edit: Boolean)
    fun isEdit(): Boolean
}
