/*
 * Drops invalid conditions and actions from a scene, then hands the scene to the activity to
 * create it.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

 class NextSceneAction(
    private val sceneBean: SceneBeanV2,
    private val activity: SceneBaseActivity<*>,
) : () -> Unit {
    override fun invoke() {
        (sceneBean.conditions?.items as? ArrayList<ItemsBeanV2>)?.removeAll(InvalidConditionFilter)
        (sceneBean.actions as? ArrayList<ItemsBeanV2>)?.removeAll(InvalidActionFilter)
        activity.createScene(sceneBean)
    }
}
