/*
 * Dialog callback that ignores both arguments and simply finishes the activity without saving.
 */
package com.belderix.mxapp.page.scene.ui.activity

// 底部弹框：直接退出
internal class BottomDialogQuitLambda(
    private val activity: SceneBaseActivity<*>
) : Function2<String, Int, Unit> {
    override fun invoke(p1: String, p2: Int) {
        activity.finish()
    }
}
