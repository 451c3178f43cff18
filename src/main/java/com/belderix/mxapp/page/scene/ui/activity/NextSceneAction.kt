package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.lib.common.bean.SceneBeanV2

 class NextSceneAction(
    private val sceneBean: SceneBeanV2,
    private val activity: SceneBaseActivity,
) : () -> Unit {
    override fun invoke() {
        // Pruning mutates sceneBean in place before creation; null lists are skipped.
        sceneBean.conditions?.items?.removeAll(InvalidConditionFilter)
        sceneBean.actions?.removeAll(InvalidActionFilter)
        activity.createScene(sceneBean)
    }
}
