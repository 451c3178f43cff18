/*
 * Screen that confirms handing over a home to another member with a verification code. onInit
 * focuses the code field, starts a 60-second resend countdown, reads the home id, member id and
 * member name from the intent, and wires the buttons. Resend asks HomeViewModel.handOverCode for a
 * new code and restarts the countdown; finishing input stores the code; the right button opens a
 * confirm dialog that sends the stored code through handOver and, on success, returns RESULT_OK
 * and finishes.
 */
package com.belderix.mxapp.page.home.ui

import android.os.CountDownTimer
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ActivityHandOverVerificationBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class HandOverVerificationActivity : MXBusinessActivity<ActivityHandOverVerificationBinding>() {

    private val viewMode: HomeViewModel by viewModels()

    private var homeId: Int = -1
    private var memberId: Int = -1
    private var memberName = ""
    /**
     * Stays empty until the input-completed listener fires, so confirming before then fails the
     * length check.
     */
    private var code = ""

    override fun getLayoutBinding(): ActivityHandOverVerificationBinding {
        return ActivityHandOverVerificationBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        binding.etVerificationCode.requestFocus()
        KeyboardUtil.showKeyboard(binding.etVerificationCode)
        initTimer()
        initData()
        initEvent()
    }

    private fun initTimer() {
        binding.sendVerCodeAgain.isEnabled = false
        // Cancelling first drops any pending tick, so only one countdown runs.
        sendVerCodeAgainTimer.cancel()
        sendVerCodeAgainTimer.start()
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.sendVerCodeAgain.setOnClickListener {
            // Re-enabled only by the timer's onFinish, 60 seconds later.
            binding.sendVerCodeAgain.isEnabled = false
            val flow = viewMode.handOverCode(homeId, memberId)
            val action = loadFlow<Any>(
                {
                    showToast(getString(R.string.send_success))
                },
                { _, msg, _ ->
                    showToast(msg.toString())
                },
                true
            )
            // Each click launches its own collector, which runs until the activity is destroyed.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
            sendVerCodeAgainTimer.cancel()
            sendVerCodeAgainTimer.start()
        }
        binding.etVerificationCode.setOnInputCompletedListener {
            code = it
            KeyboardUtil.hideKeyboard(binding.etVerificationCode)
        }
        binding.btnLeft.setOnClickListener {
            onBackPressed()
        }
        binding.btnRight.setOnClickListener {
            showHandOverConfirmDialog(memberName)
        }
    }

    private fun initData() {
        // A missing extra gives 0, not the -1 field default.
        homeId = intent.getIntExtra("home.id", 0)
        memberId = intent.getIntExtra("member.id", 0)
        memberName = intent.getStringExtra("member.name") ?: ""
    }

    private fun showHandOverConfirmDialog(name: String) =
        MXDialog.Builder(this)
            .title(getString(com.belderix.module_base.R.string.confirm_hand_over))
            .content(String.format(getString(com.belderix.module_base.R.string.confirm_hand_over_desc), name))
            .leftButton(getString(com.belderix.module_base.R.string.cancel), { dialog, _ ->
                dialog.cancel()
            })
            .rightButton(getString(com.belderix.module_base.R.string.confirm), { dialog, _ ->
                dialog.cancel()
                // The check runs after the dialog is cancelled, so a short code closes the dialog
                // and the user must tap the right button again.
                if (code.length < 6) {
                    showToast("验证码长度不足六位")
                    return@rightButton
                }
                val flow = viewMode.handOver(homeId, memberId, code)
                val action = loadFlow<Any>(
                    {
                        showToast(getString(R.string.success))
                        // The result tells the caller the hand-over went through.
                        setResult(RESULT_OK)
                        finish()
                    },
                    { _, msg, _ ->
                        showToast(msg.toString())
                    },
                    true
                )
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { action(it) }
                    }
                }
            })
            .create().show()

    /**
     * Counts down 60000 ms in 1000 ms steps; onTick shows whole seconds left, so 59500 ms
     * truncates to "(59)".
     */
    private val sendVerCodeAgainTimer = object : CountDownTimer(60000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.sendVerCodeAgain.text =
                getString(R.string.send_verification_code_again) + "(${millisUntilFinished / 1000})"
        }

        override fun onFinish() {
            binding.sendVerCodeAgain.isEnabled = true
            binding.sendVerCodeAgain.text = getString(R.string.send_verification_code_again)
        }
    }

    override fun onDestroy() {
        // Stops the timer before teardown so no later tick writes to the binding of a destroyed
        // activity.
        sendVerCodeAgainTimer.cancel()
        super.onDestroy()
    }
}
