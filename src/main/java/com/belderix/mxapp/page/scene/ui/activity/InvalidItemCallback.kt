/*
 * For a local_auto scene, index 0 shows the local-rule invalid condition; any other case shows the
 * generic invalid-item notice.
 */
package com.belderix.mxapp.page.scene.ui.activity

internal class InvalidItemCallback(
    private val sceneActivity: SceneBaseActivity<*>
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // mSceneBean must be non-null here, or this throws.
        if (sceneActivity.mSceneBean!!.scene_type == "local_auto" && index == 0) {
            //本地
            sceneActivity.showLocalRuleInvalidCondition()
        } else {
            sceneActivity.showExistInvalidItem()
        }
    }
}
