/*
 * Dialog callback that ignores both arguments and delegates to the activity's saveAndQuit.
 */
package com.belderix.mxapp.page.scene.ui.activity

// 底部弹框：保存并退出
internal class BottomDialogSaveLambda(
    private val activity: SceneBaseActivity<*>
) : Function2<String, Int, Unit> {
    override fun invoke(p1: String, p2: Int) {
        activity.saveAndQuit()
    }
}
