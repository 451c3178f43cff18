package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.lib.common.bean.ItemsBeanV2

// Matches items with status 1, or items that have neither a uuid nor a group id.
internal object NeedWriteDeviceFilter : (ItemsBeanV2) -> Boolean {
    /**
     * An empty uuid counts as missing, but group_id is only checked for null.
     */
    override fun invoke(it: ItemsBeanV2): Boolean =
        it.params.status == 1 || (it.params.uuid.isNullOrEmpty() && it.params.group_id == null)
}
