/*
 * Matches items whose params.valid is exactly false; a null valid flag does not match.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.lib.common.bean.ItemsBeanV2

internal object InvalidActionFilter : (ItemsBeanV2) -> Boolean {
    override fun invoke(it: ItemsBeanV2) = it.params.valid == false
}
