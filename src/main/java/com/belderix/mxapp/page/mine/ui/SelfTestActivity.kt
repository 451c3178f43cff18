/*
 * Shows version and build environment details and lets the user delete their account after a
 * confirmation dialog. Confirming calls deleteAccount, which collects the view model's deletion
 * flow through launchAndCollectIn and shows the success text or the error message as a toast.
 */
package com.belderix.mxapp.page.mine.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.AppUtil
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivitySelfTestBinding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SelfTestActivity: MXBusinessActivity<ActivitySelfTestBinding>() {

    override fun getLayoutBinding(): ActivitySelfTestBinding {
        return ActivitySelfTestBinding.inflate(layoutInflater)
    }

    private val viewModel: UserViewModel by viewModels()

    override fun onInit() {
        // Version name and version code are joined with a comma, such as "1.2.0, 12".
        binding.version.text = "${AppUtil.getVersionName()}, ${AppUtil.getVersionCode()}"
        binding.httpEnv.text = "${MXBusinessApplication.mxBusinessApp.buildType}, ${MXBusinessApplication.mxBusinessApp.baseUrl}"
        binding.deleteAccount.setOnClickListener {
            MXDialog.Builder(this)
                .title("提示")
                .content("是否删除当前账号，账号相关配置和设备将全部删除")
                .leftButton(getString(R.string.cancel), { alert, _->
                    alert.cancel()
                })
                .rightButton(getString(R.string.delete), { alert, _->
                    alert.cancel()
                    // The dialog is cancelled before the request starts, so it closes whether or
                    // not the deletion succeeds.
                    deleteAccount()
                })
                .create().show()
        }
    }


    fun deleteAccount(){
        // With CREATED, collection begins once the activity is created and runs until it is
        // destroyed.
        viewModel.deleteAccount().launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({ result->
            showToast(getString(R.string.success))
            LoginManager.saveToken("")
        }, { code, msg, _->
            showToast(msg.toString())
        }, true))
    }

}

/**
 * Collects this flow in the owner's lifecycle scope while the owner is at least in [activityState].
 */
private inline fun <T> Flow<T>.launchAndCollectIn(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    crossinline action: (T) -> Unit
) {
    // The receiver is captured first because inside the launch lambdas `this` is the coroutine
    // scope.
    val flow = this
    owner.lifecycleScope.launch {
        // The block is cancelled whenever the lifecycle drops below activityState and restarted
        // when it reaches that state again, so the flow is collected anew each time.
        owner.repeatOnLifecycle(activityState) {
            flow.collect { action(it) }
        }
    }
}
