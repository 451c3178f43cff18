/*
 * Builds the settings screen, which shows rows for language, dark mode, password change, account
 * deletion, environment switching and logout, and routes each row's tap to another page by path.
 * In onInit, checkViewState hides or wires rows from the build type and feature flags, and
 * initEvent then attaches the remaining listeners. Logout first asks for confirmation, then
 * collects the view model's logout flow and, on success, clears the session and restarts at the
 * login guide. The night-mode label is re-read from the launching intent on every resume.
 */
package com.belderix.mxapp.page.mine.ui

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.LanguageBean
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.secverify.MobPushUtil
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivitySystemSettingBinding
import kotlinx.coroutines.launch

/**
 * ****************************************************
 *
 * @description: 设置页面
 */
class SystemSettingActivity : MXBusinessActivity<ActivitySystemSettingBinding>() {
    private val viewModel by viewModels<UserViewModel>()

    override fun getLayoutBinding(): ActivitySystemSettingBinding {
        return ActivitySystemSettingBinding.inflate(layoutInflater)
    }

    /**
     * The order matters: initEvent runs second, so any listener it sets on a row replaces one that
     * checkViewState set earlier on the same row.
     */
    override fun onInit() {
        checkViewState()
        initEvent()
    }

    /**
     *  根据OEM配置 设定状态
     */
    private fun checkViewState() {
        // The environment manager row is shown for every build type except exactly "release".
        val build =  MXBusinessApplication.getMxBusinessApp().buildType == "release"
        binding.envManager.visibility = if (build) View.GONE else View.VISIBLE
        // When the language flag is off, the row is hidden, but initEvent still attaches a
        // listener to it.
        if (FunctionConfigManager.setting_Language) {
            initLanguage()
            binding.language.setOnClickListener {
                MxRouter.build("/page/mine/NightModeActivity").withInt(
                        "night.mode", intent.getIntExtra("night.mode", 0)
                    ).navigation(this)
            }
        } else {
            binding.language.visibility = View.GONE
        }
        // When the dark-mode flag is off, the row is hidden and no listener is attached, and
        // onResume skips the label refresh.
        if (FunctionConfigManager.setting_Dark) {
            binding.nightMode.setOnClickListener {
                MxRouter.build("/page/mine/NightModeActivity").withInt(
                        "night.mode", intent.getIntExtra("night.mode", 0)
                    ).navigation(this)
            }
        } else {
            binding.nightMode.visibility = View.GONE
        }
    }

    private fun initEvent() {
        binding.modifyPwd.setOnClickListener {
            // The "mode" extra of 2 is passed to the login page together with the route.
            MxRouter.build("/page_account/LoginActivity").withInt("mode", 2).navigation(this)
        }
        binding.toolbar.left { onBackPressed() }
        binding.logout.setOnClickListener {
            MXDialog.Builder(this)
                .title(getString(R.string.logout_tips)).content("")
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()//左边是取消
                }.rightButton(getString(R.string.confirm)) { dialog, _ ->
                    dialog.cancel()//右边是确认
                    // The dialog is cancelled before the request starts, so errors are shown only
                    // as a toast.
                    val flow = viewModel.logout()
                    val action = loadFlow<Any?>({ logoutSuccess() }, { _, msg, _ ->
                        showToast(msg.toString())
                    }, true)
                    lifecycleScope.launch {
                        // Collection runs while the activity is at least CREATED and is cancelled
                        // when it is destroyed, so a result that arrives after destruction is
                        // dropped.
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            flow.collect { action(it) }
                        }
                    }
                }.create().show()
        }

        binding.deleteAccount.setOnClickListener {
            MxRouter.build("/page/mine/DeleteAccountConfirmActivity").navigation(this)
        }

        binding.envManager.setOnClickListener {
            MxRouter.build("/page/mine/EnvironmentManagerActivity").navigation(this)
        }
        // Because initEvent runs after checkViewState, this LanguageActivity route is the listener
        // left on the language row.
        binding.language.setOnClickListener {
            MxRouter.build("/page/mine/LanguageActivity").navigation(this)
        }
    }

    /**
     * The token is cleared and push is stopped before the activities are torn down.
     */
    private fun logoutSuccess() {
        LoginManager.saveToken("")
        MobPushUtil.stopMobPush()
        MXBusinessApplication.getMxBusinessApp().finishAllActivity()
        // NEW_TASK is added because finishAllActivity has just closed the existing activities.
        MxRouter.build("/page_start/LoginGuideActivity").addFlag(
                Intent.FLAG_ACTIVITY_NEW_TASK
            ).navigation(this)
    }

    override fun onResume() {
        super.onResume()
        if (FunctionConfigManager.setting_Dark)
        initNightMode()
    }

    private fun initNightMode() {
        // The label comes from the launching intent's extra and defaults to 0, which follows the
        // system setting. A value other than 0, 1 or 2 leaves the label unchanged.
        when (intent.getIntExtra("night.mode", 0)) {
            0 -> binding.nightMode.setContent(
                getString(R.string.mode_change_with_system)
            )
            1 -> binding.nightMode.setContent(getString(R.string.mode_light))
            2 -> binding.nightMode.setContent(getString(R.string.mode_night))
        }

    }

    private fun initLanguage() {
        val languageArr = LanguageUtil.language
        // Element 0 equal to "1" means follow the system. Otherwise element 1 is the key into
        // languageMap, and the !! throws if that key is absent.
        if (languageArr[0] == "1") {
            binding.language.setContent(getString(R.string.mode_change_with_system))
        } else {
            val languageBean: LanguageBean = LanguageUtil.languageMap[languageArr[1]]!!
            binding.language.setContent(languageBean.name)
        }
    }
}
