/*
 * Maps a long-pressed position to its adapter item and passes ItemsBeanV2 items with their index
 * to doActionItemLongClick.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapterV2

// 场景条目长按处理
internal class SceneItemLongClickLambda(
    private val adapter: CreateSceneItemAdapterV2,
    private val activity: SceneBaseActivity<*>
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        val index = p1
        val item = adapter.items[index]
        // Items of any other type are ignored.
        if (item is ItemsBeanV2) activity.doActionItemLongClick(index, item)
    }
}
