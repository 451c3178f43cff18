/*
 * Runs when a delete succeeds: a cloud_auto scene just closes the page, otherwise device and
 * group-node statuses are set to 3 before filterNeedWriteDevice runs.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.lib.common.bean.SceneBeanV2

// 删除成功后：云端自动化直接关闭页面，否则将相关设备标记为删除并筛选需写入的设备
internal class DeleteSceneFilterLambda(
    private val activity: SceneBaseActivity<*>,
    private val sceneBean: SceneBeanV2
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        if (activity.sceneType == "cloud_auto") {
            activity.scenePageFinish()
        } else {
            sceneBean.actions.forEach { action ->
                if (action.params.uuid?.isNotEmpty() == true)
                    // Only actions with a non-empty uuid are marked; a null or empty uuid leaves
                    // status as it was.
                    action.params.status = 3
                // Group actions mark every node; null nodes marks nothing.
                if (action.params.group_id != null) {
                    action.params.nodes?.forEach { node ->
                        node.status = 3
                    }
                }
            }
            // Called after all marking, so the filter sees the updated statuses.
            activity.filterNeedWriteDevice(sceneBean, sceneBean.scene_id)
        }
    }
}
