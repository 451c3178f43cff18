/*
 * Click handler for the empty view that delegates to the activity's emptyClickAction.
 */
package com.belderix.mxapp.page.scene.ui.activity

// 空视图点击处理
internal class SceneEmptyClickLambda(
    private val activity: SceneBaseActivity<*>
) : Function0<Unit> {
    override fun invoke() {
        activity.emptyClickAction()
    }
}
