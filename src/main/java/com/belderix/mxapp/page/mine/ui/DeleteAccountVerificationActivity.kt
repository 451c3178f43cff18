/*
 * A verification screen where the user enters a code and then confirms deleting the account.
 * onInit focuses the code field, shows the keyboard and starts a 60-second countdown that keeps
 * the resend button disabled; pressing resend disables it and restarts the countdown. The right
 * button opens a lazily built bottom dialog, and its confirm item runs deleteAccount.
 * deleteAccount collects the user view model's delete flow, and its success and error handlers
 * come from loadFlow. The countdown is cancelled in onDestroy.
 */
package com.belderix.mxapp.page.mine.ui

import android.content.Intent
import android.os.CountDownTimer
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.BottomDialog
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivityDeleteAccountVerificationBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class DeleteAccountVerificationActivity: MXBusinessActivity<ActivityDeleteAccountVerificationBinding>() {
    private val viewMode: UserViewModel by viewModels()

    override fun getLayoutBinding(): ActivityDeleteAccountVerificationBinding {
        return ActivityDeleteAccountVerificationBinding.inflate(layoutInflater)
    }

    /**
     * Built on first show; confirming cancels the dialog before the deletion request starts.
     */
    private val bottomDialog by lazy {
        BottomDialog(this).title(getString(R.string.delete_account_confirm_dialog_title))
            .addItem(getString(R.string.confirm_delete)) { _, _ ->
                cancelDialog()
                deleteAccount()
            }
            .create()
    }

    private fun cancelDialog() {
        bottomDialog.cancel()
    }

    private fun deleteAccount() {
        val flow = viewMode.deleteAccount()
        // The first handler is the success path and the second shows the returned message as a
        // toast.
        val action = loadFlow<Any?>(
            {
                showToast(getString(R.string.success))
                // Clear the stored token and finish every screen of the deleted account, so the
                // login guide opens, in a new task, with no session behind it.
                LoginManager.saveToken("")
                MXBusinessApplication.mxBusinessApp.finishAllActivity()
                MxRouter.build("/page_start/LoginGuideActivity")
                    .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(this)
            },
            { _, msg, _ ->
                showToast("$msg")
            },
            true
        )
        // Collect the result while the activity is at least CREATED
        val owner: LifecycleOwner = this
        owner.lifecycleScope.launch {
            // Collection stays active while the activity is at least CREATED and is cancelled once
            // it is destroyed.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * Holds the last full code, set by the input-completed listener.
     */
    private var code = ""

    /**
     * 重写初始化方法
     */
    override fun onInit() {
        binding.etVerificationCode.requestFocus()
        KeyboardUtil.showKeyboard(binding.etVerificationCode)

        initTimer()
        initData()
        initEvent()
    }

    private fun initTimer() {
        binding.sendVerCodeAgain.isEnabled = false
        // Cancelling before starting makes a running countdown restart from 60 seconds instead of
        // overlapping.
        sendVerCodeAgainTimer.cancel()
        sendVerCodeAgainTimer.start()
    }

    /**
     * Counts down 60000 ms and ticks every 1000 ms. With 42300 ms left, the label shows (42),
     * because integer division truncates.
     */
    private val sendVerCodeAgainTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.sendVerCodeAgain.text =
                "${getString(R.string.send_verification_code_again)}(${millisUntilFinished / 1000})"
        }

        // Only here does resend become enabled again.
        override fun onFinish() {
            binding.sendVerCodeAgain.isEnabled = true
            binding.sendVerCodeAgain.text = getString(R.string.send_verification_code_again)
        }
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        // Does the same steps as initTimer: disable the button, then restart the countdown.
        binding.sendVerCodeAgain.setOnClickListener {
            binding.sendVerCodeAgain.isEnabled = false
            sendVerCodeAgainTimer.cancel()
            sendVerCodeAgainTimer.start()
        }

        // Fires once the field reports complete input; it stores the code and closes the keyboard.
        binding.etVerificationCode.setOnInputCompletedListener {
            code = it
            KeyboardUtil.hideKeyboard(binding.etVerificationCode)
        }

        binding.btnLeft.setOnClickListener {
            onBackPressed()
        }

        binding.btnRight.setOnClickListener {
            bottomDialog.show()
        }
    }

    private fun initData() {

    }

    override fun onDestroy() {
        // Cancel first so no later tick writes to the binding of a destroyed activity.
        sendVerCodeAgainTimer.cancel()
        super.onDestroy()
    }
}
