/*
 * Screen for choosing the app's display mode, coded 0 for follow system, 1 for light and 2 for
 * night. The starting code comes from the "night.mode" intent extra and is held in oldNightMode as
 * the saved value, while switch and button handlers change only newNightMode and the check marks.
 * Saving sends newNightMode through UserViewModel.updateUserInfo, and the observer applies the
 * mode, marks it as saved and offers to restart the app. Going back with an unsaved choice opens a
 * popup instead of closing.
 */
package com.belderix.mxapp.page.mine.ui

import android.os.Build
import android.view.View
import androidx.activity.viewModels
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.NightModeUtil
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivityNightModeBinding

/**
 * 日夜模式切换
 */
class NightModeActivity : MXBusinessActivity<ActivityNightModeBinding>() {
    /**
     * Last value confirmed as saved; back press compares it with newNightMode to decide whether to
     * prompt.
     */
    private var oldNightMode = 0
    private var newNightMode = oldNightMode
    private val viewModel: UserViewModel by viewModels()


    override fun getLayoutBinding() = ActivityNightModeBinding.inflate(layoutInflater)

    override fun onInit() {
        initEvent()

        // A missing extra gives 0, so the screen opens in follow-system mode.
        val nightmode = intent.getIntExtra("night.mode", 0)
        oldNightMode = nightmode
        newNightMode = nightmode

        // The true flag makes the switch match the starting mode; the click and switch handlers
        // pass false because the control already shows the user's choice.
        switchNightMode(nightmode, true)
    }

    private fun initEvent() {
        binding.modeChangeWithSystem.setOnCheckChangeListener(
            { isChecked: Boolean, _: View ->
                binding.manualSelect.visibility = if (isChecked) View.GONE else View.VISIBLE
                binding.nightMode.visibility = if (isChecked) View.GONE else View.VISIBLE
                binding.lightMode.visibility = if (!isChecked) View.VISIBLE else View.GONE
                // 0 = follow system, 1 = light
                newNightMode =
                    if (isChecked) 0 else 1
                // Turning follow-system off always selects light (1), so night must then be picked
                // by its own button.
                switchNightMode(newNightMode)
            },
        )

        binding.nightMode.setOnClickListener {
            newNightMode = 2
            switchNightMode(2)
        }

        binding.lightMode.setOnClickListener {
            newNightMode = 1
            switchNightMode(1)
        }


        binding.toolbar.left { onBackPressed() }
        binding.toolbar.right { saveNightMode() }

        // On success the mode is applied and oldNightMode catches up, so a later back press
        // finishes at once; on failure only a toast shows and the choice stays unsaved.
        viewModel.updateUserInfoState.observe(this, loadObserver(
            {
                NightModeUtil.changeMode(newNightMode)
                oldNightMode = newNightMode
                restartTips()
            },
            { _, msg, _ ->
                showToast(msg.toString())
            },
            true
        )
        )
    }

    /**
     * Modes: 0 = follow system, 1 = light, 2 = night.
     */
    private fun switchNightMode(model: Int, isNeedRefreshSwitchUI: Boolean = false) {
        when (model) {
            // Follow-system changes no check icons, since both manual buttons are hidden while the
            // switch is on.
            0 -> {
                if (isNeedRefreshSwitchUI) {
                    binding.modeChangeWithSystem.setChecked(true)
                }
            }

            1 -> {
                if (isNeedRefreshSwitchUI) {
                    binding.modeChangeWithSystem.setChecked(false)
                }
                binding.lightMode.setImageIcon(R.drawable.ic_ok)
                binding.nightMode.setImageIcon("")
            }

            2 -> {
                if (isNeedRefreshSwitchUI) {
                    binding.modeChangeWithSystem.setChecked(false)
                }
                binding.nightMode.setImageIcon(R.drawable.ic_ok)
                binding.lightMode.setImageIcon("")
            }
        }
    }

    private fun checkAndroidVersion(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    private fun saveNightMode() {
        // Night mode is refused below Android 10 (API 29); the choice stays unsaved, so back press
        // still prompts.
        if (newNightMode == 2 && !checkAndroidVersion()) {
            showToast(getString(R.string.low_version_not_support_dark_mode))
            return
        }
        // Nothing is sent when the choice equals the saved mode, and then the success observer
        // never runs.
        if (oldNightMode != newNightMode) {
            viewModel.updateUserInfo(null, null, modeNightConvert())
        }
    }

    override fun onBackPressed() {
        if (oldNightMode == newNightMode) {
            finish()
        } else {
            showPopWindow()
        }
    }

    private fun showPopWindow() {
        val window = CommonPopWindow(this)
            .title(getString(R.string.has_not_save))
            .textOne(
                getString(R.string.save_and_quit)
            ) {
                // This path does not finish the activity; on success the observer's restart dialog
                // is shown instead.
                saveNightMode()
                it.dismiss()
            }
            .textTwo(getString(R.string.quit)) {
                it.dismiss()
                finish()
            }
            .textCancel(getString(R.string.cancel)) {
                it.dismiss()
            }
        window.show(binding.root)
    }

    /**
     * Returns the same 0, 1 or 2 code used on this screen, so the view model receives it
     * unchanged.
     */
    private fun modeNightConvert(): Int {
        return newNightMode
    }

    private fun restartTips() {
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(getString(R.string.dark_mode_tips))
            .leftButton(getString(R.string.cancel)) { alertDialog, _ ->
                alertDialog.cancel()
            }
            .rightButton(getString(R.string.restart)) { alertDialog, _ ->
                alertDialog.cancel()
                reboot()
            }
            .create().show()
    }

    private fun reboot() {
        // All open activities close before the main page is opened again, so the app restarts with
        // the new mode.
        MXBusinessApplication.mxBusinessApp.finishAllActivity()

        MxRouter.build("/page_start/MainActivity").navigation(this)
    }
}
