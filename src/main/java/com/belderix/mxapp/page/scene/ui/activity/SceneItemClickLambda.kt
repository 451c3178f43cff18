/*
 * Maps a clicked position to its adapter item and, for ItemsBeanV2 items only, forwards index, uri
 * and item to doItemClick.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapterV2

// 场景条目点击处理
internal class SceneItemClickLambda(
    private val adapter: CreateSceneItemAdapterV2,
    private val activity: SceneBaseActivity<*>
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        val index = p1
        // p1 must be a valid index into adapter.items.
        val item = adapter.items[index]
        if (item is ItemsBeanV2) activity.doItemClick(index, item.uri, item, null)
    }
}
