/*
 * Maps a list position to its group's name and header view; either may be null.
 */
package com.belderix.mxapp.page.home.listener

import android.view.View

interface PowerGroupListener {
    /**
     * 根据position获取该组的组名
     */
    fun getGroupName(position: Int): String?

    /**
     * 根据position获取该组的HeaderView
     */
    fun getGroupView(position: Int): View?
}
