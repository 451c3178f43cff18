/*
 * Callback that toasts the message, ignoring code and data; a null message displays as "null".
 */
package com.belderix.mxapp.page.scene.ui.activity

internal class ShowMessageAction(
    private val mSceneActivity: SceneBaseActivity<*>
) : Function3<Int, String?, Any?, Unit> {
    override fun invoke(code: Int, message: String?, data: Any?) {
        mSceneActivity.showToast(message.toString())
    }

}
