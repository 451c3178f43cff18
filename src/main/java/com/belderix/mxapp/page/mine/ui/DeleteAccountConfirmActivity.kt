/*
 * Shows a screen that confirms deleting the user's account. Tapping the next button opens a bottom
 * dialog, and its confirm item closes the dialog and asks UserViewModel for the delete request.
 * The returned flow is collected in lifecycleScope and each response goes to the handler built by
 * loadFlow, which toasts the result. On success it also overwrites the saved token, finishes all
 * activities and routes to the login guide with a new-task flag.
 */
package com.belderix.mxapp.page.mine.ui

import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.BottomDialog
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivityDeleteAccountConfirmBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class DeleteAccountConfirmActivity : MXBusinessActivity<ActivityDeleteAccountConfirmBinding>() {

    private val viewModel: UserViewModel by viewModels()

    /**
     * Built lazily, so the first tap on next creates the dialog and every later show or cancel
     * reuses that same instance.
     */
    private val bottomDialog: AlertDialog by lazy {
        BottomDialog(this)
            .title(getString(R.string.delete_account_confirm_dialog_title))
            .addItem(getString(R.string.confirm_delete)) { _, _ ->
                cancelDialog()
                // The dialog is cancelled first, so it is already gone while the request runs and
                // the result toast appears.
                deleteAccount()
            }
            .create()
    }

    override fun getLayoutBinding(): ActivityDeleteAccountConfirmBinding {
        return ActivityDeleteAccountConfirmBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initView()
        initEvent()
    }

    private fun cancelDialog() {
        bottomDialog.cancel()
    }

    private fun deleteAccount() {
        val flow: Flow<NetStateResponse<Any?>> = viewModel.deleteAccount()
        // loadFlow combines the success block and the failure block into one handler, which is
        // applied to every response the flow emits.
        val action = loadFlow<Any?>(
            {
                showToast(getString(R.string.success))
                LoginManager.saveToken("")
                MXBusinessApplication.mxBusinessApp.finishAllActivity()
                MxRouter.build("/page_start/LoginGuideActivity")
                    .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(this)
            },
            { _, msg, _ ->
                showToast(msg.toString())
            },
            true
        )
        // Collect the request result while the activity is at least CREATED
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun initView() {
        binding.next.background = generateShape(
            getColor(R.color.global_main_color),
            44
        )
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        binding.next.setOnClickListener {
            bottomDialog.show()
        }
    }
}
