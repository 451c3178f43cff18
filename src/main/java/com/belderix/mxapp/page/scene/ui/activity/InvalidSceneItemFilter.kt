package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.lib.common.bean.ItemsBeanV2

/**
 * Nodes bind tighter with && than ||, so each side is one whole case; a group with null or empty
 * nodes is invalid.
 */
internal object InvalidSceneItemFilter : Function1<ItemsBeanV2, Boolean> {
    override fun invoke(params: ItemsBeanV2): Boolean {
        // A single device is invalid with status 3; a group is invalid when it has no node whose status differs from 3
        var isInvalidDevice = params.params.group_id == null && (params.params.status == 3) || params.params.group_id != null &&
                (params.params.nodes.isNullOrEmpty() || params.params.nodes?.firstOrNull { it.status != 3 } == null)
        return isInvalidDevice
    }
}
