/*
 * A callback run after a scene rename succeeds; it ignores the scene and flags home data for
 * refresh.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.lib.common.bean.SceneBeanV2

/**
 * 重命名成功订阅动作
 * - 设置刷新标志
 * - 刷新对应位置适配器项
 */
private class RenameSceneAction(
    private val activity: HomeDataEditActivity,
    private val updateIndex: Int
) : (SceneBeanV2?) -> Unit {
    /**
     * Redraws only the row at updateIndex.
     */
    override fun invoke(v: SceneBeanV2?) {
        activity.isRefreshHomeData = true
        activity.adapter.notifyItemChanged(updateIndex)
    }
}
