/*
 * Reports a failed share-message request by toasting its message (msg.toString() gives "null" when
 * absent) and refreshing the list; code and obj are ignored.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.mine.adapter.ShareMessageAdapter

class ShareMessageErrorHandler(
    private val fragment: ShareMessageFragment,
    private val adapter: ShareMessageAdapter
) : (Int, String?, Any?) -> Unit {
    override fun invoke(code: Int, msg: String?, obj: Any?) {
        ToastUtil.showToast(fragment.requireContext(), msg.toString())
        adapter.refresh()
    }
}
