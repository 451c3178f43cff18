/*
 * Builds a fragment callback that toasts message and ignores code and data; a null message shows
 * as the text null.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.mxapp.base.utils.ToastUtil

private fun RoomInfoFragment.roomInfoGroupMessageToast() = { code: Int, message: String?, data: Any? ->
    ToastUtil.showToast(requireContext(), message.toString())
}
