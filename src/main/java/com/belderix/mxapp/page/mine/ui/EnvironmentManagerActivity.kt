/*
 * Lets the user pick one of five backend environments, with each button passing its
 * HttpEnvManager.HttpService value to switchEnv. switchEnv asks for confirmation first. Only the
 * confirm button acts: it stores the choice through HttpEnvHelper, clears the saved token,
 * finishes every activity and ends the process.
 */
package com.belderix.mxapp.page.mine.ui

import android.os.Process
import androidx.appcompat.app.AlertDialog
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.HttpEnvHelper
import com.belderix.module_base.utils.HttpEnvManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.page.mine.databinding.ActivityEnvironmentManagerBinding
import kotlin.system.exitProcess

class EnvironmentManagerActivity : MXBusinessActivity<ActivityEnvironmentManagerBinding>() {
    override fun getLayoutBinding(): ActivityEnvironmentManagerBinding {
        return ActivityEnvironmentManagerBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initEvent()
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        binding.dev.setOnClickListener {
            switchEnv(HttpEnvManager.HttpService.DEV)
        }

        binding.test.setOnClickListener {
            switchEnv(HttpEnvManager.HttpService.TEST)
        }

        binding.demo.setOnClickListener {
            switchEnv(HttpEnvManager.HttpService.DEMO)
        }

        binding.prev.setOnClickListener {
            switchEnv(HttpEnvManager.HttpService.PREV)
        }

        binding.prod.setOnClickListener {
            switchEnv(HttpEnvManager.HttpService.PROD)
        }
    }

    /**
     * Nothing changes until the user confirms, and cancelling leaves the current environment in
     * place. The right-button lambda captures env, so each press builds a dialog bound to its own
     * value.
     */
    private fun switchEnv(env: HttpEnvManager.HttpService) {
        MXDialog.Builder(this)
            .title(getString(com.belderix.mxapp.page.mine.R.string.restart))
            .content("切换环境需要关闭app并手动打开")
            .leftButton(getString(com.belderix.mxapp.page.mine.R.string.cancel)) { dialog: AlertDialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(com.belderix.mxapp.page.mine.R.string.confirm)) {
                it: AlertDialog, _ ->
                HttpEnvHelper.switchEnv(this, env)
                it.cancel()
                // Clear the session and kill the process so the new environment applies on next launch
                LoginManager.saveToken("")
                MXBusinessApplication.mxBusinessApp.finishAllActivity()
                // exitProcess stops the process at once, so the user has to reopen the app to run
                // against the new environment.
                exitProcess(Process.myPid())
            }
            .create().show()
    }
}
