/*
 * Stateless cancel handler: cancels the dialog it receives and ignores the string argument.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

// 删除场景确认框：取消
internal object DeleteSceneCancelAction: Function2<AlertDialog, String?, Unit> {
    override fun invoke(p1: AlertDialog, p2: String?) {
        p1.cancel()
    }
}
