/*
 * Dialog button handler that logs the user out. It takes the logout flow from the user view model
 * and pairs it with success and failure handlers through the activity's loadFlow. It then collects
 * that flow in the activity's lifecycle scope. On success, the saved token is cleared, every
 * activity is finished and the login guide opens in a new task; on failure, the message is shown
 * as a toast.
 */
package com.belderix.mxapp.page.start.ui

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.mxapp.base.utils.LoginManager
import kotlinx.coroutines.launch

internal class LogoutAndOpenLoginGuide(private val activity: MainActivity) : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, buttonText: String?) {
        val flow = activity.userVM.logout()
        val action = activity.loadFlow<Any?>(
            {
                LoginManager.saveToken("")
                /**
                 * 登出后关闭所有页面
                 */
                MXBusinessApplication.mxBusinessApp.finishAllActivity()
                MxRouter.build("/page_start/LoginGuideActivity")
                    .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(activity)
            },
            { _, msg, _ ->
                activity.showToast(msg.toString())
            }
        )
        // Collection runs while the activity is at least CREATED and is cancelled once the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

}
