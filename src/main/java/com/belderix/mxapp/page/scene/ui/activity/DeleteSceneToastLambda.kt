/*
 * Error callback for deletion that shows the message as a toast, ignoring code and payload.
 */
package com.belderix.mxapp.page.scene.ui.activity

// 删除失败时提示错误信息
internal class DeleteSceneToastLambda(
    private val activity: SceneBaseActivity<*>
) : Function3<Int, String?, Any?, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Any?) {
        // A null message is shown as the text "null", since Kotlin's toString on null returns
        // that.
        activity.showToast(p2.toString())
    }
}
