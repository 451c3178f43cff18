/*
 * Pairs one page of RoomBean entries with the Page that describes its paging.
 */
package com.belderix.mxapp.room.bean

import com.belderix.mxapp.lib.common.bean.RoomBean

data class RoomListBean(
    val list: List<RoomBean>,
    val page: Page
)
