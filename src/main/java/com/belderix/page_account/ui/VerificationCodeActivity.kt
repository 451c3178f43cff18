/*
 * Shows a screen where the user enters a verification code for an email or phone account passed in
 * the launching intent. On start it reads the intent extras, focuses the code field, starts a
 * 60-second resend countdown, subscribes to the view model's send and check results, and wires the
 * UI events. A completed code either logs in directly through a token flow or is checked, after
 * which the password screen opens with the code, area, account and mode. The resend button, the
 * back action and onDestroy all cancel the shared countdown timer.
 */
package com.belderix.page_account.ui

import android.os.CountDownTimer
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.secverify.MobPushUtil
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.module_base.utils.RegexUtil
import com.belderix.module_base.utils.isEmail
import com.belderix.mxapp.account.bean.TokenBean
import com.belderix.mxapp.account.vm.AccountViewModel
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.page_account.R
import com.belderix.page_account.databinding.ActivityVerificationCodeBinding
import com.belderix.page_account.utils.ClientIdManager
import kotlinx.coroutines.launch

/**
 * Description:验证码界面
 */
class VerificationCodeActivity : MXBusinessActivity<ActivityVerificationCodeBinding>() {

    /**
     * Set from the "account.exist" extra and false by default; together with mode it decides
     * between login and verification.
     */
    private var accountExist = false
    private lateinit var account: String
    private lateinit var area: String

    /**
     * 1 when the account passes isEmail, otherwise 0; it decides whether the area is sent.
     */
    private var type = 0

    private val viewModel by viewModels<AccountViewModel>()
    /**
     * Taken from the "scene" extra, default 1, and passed only to sendVerifyCode.
     */
    private var scene = 1

    /**
     * Keeps the last completed input so the verification success observer can forward it to the
     * password screen.
     */
    private var code =""

    /**
     * A value of 2 forces verification even for an existing account.
     */
    private var mode = 1
    /**
     * Sent with login; it stays null or empty until the asynchronous fetch in initData returns.
     */
    private var mRegisterId: String? = null

    override fun getLayoutBinding(): ActivityVerificationCodeBinding =
        ActivityVerificationCodeBinding.inflate(layoutInflater)

    /**
     * initData must run first, because the later steps read account, area, type and mode.
     */
    override fun onInit() {
        initData()
        binding.etVerificationCode.requestFocus()
        binding.etVerificationCode.showKeyBoard(this)
        initTimer()
        inject()
        initEvent()
    }

    private fun initData() {
        // A missing account or area extra throws, so callers must supply both.
        account = intent.getStringExtra("account") ?: throw NullPointerException("account is null")
        area = intent.getStringExtra("area") ?: throw NullPointerException("area number is null")
        scene = intent.getIntExtra("scene", 1)
        mode = intent.getIntExtra("mode", 1)
        accountExist = intent.getBooleanExtra("account.exist", false)
        type = if (account.isEmail()) {
            1
        } else {
            0
        }
        mRegisterId = ClientIdManager.getClientId()

        // With no cached client id, the id is fetched asynchronously, then stored in the field and
        // the cache.
        if (mRegisterId.isNullOrEmpty()) {
            MobPushUtil.getClientId {
                mRegisterId = it
                ClientIdManager.saveClientId(it)
            }
        }
    }

    private fun initEvent() {
        binding.sendVerCodeAgain.setOnClickListener {
            // Disabled at once so repeated taps send nothing more; the timer's onFinish enables it
            // again.
            binding.sendVerCodeAgain.isEnabled = false
            requestVerCode()
            sendVerCodeAgainTimer.cancel()
            sendVerCodeAgainTimer.start()
        }

        binding.etVerificationCode.setOnInputCompletedListener {
            KeyboardUtil.hideKeyboard(binding.etVerificationCode)
            code = it
            // An existing account in mode 2 is verified, in any other mode it logs in, and a new
            // account is always verified.
            if (accountExist) {
                if (mode == 2) {
                    verifyVerCode(it)
                } else {
                    login(it)
                }
            }else {
                verifyVerCode(it)
            }
        }

        binding.toolbar.left {
            sendVerCodeAgainTimer.cancel()
            finish()
        }
    }

    private fun inject() {
        // On failure both observers toast the message, or the numeric code when the message is
        // null.
        viewModel.sendVerState.observe(
            this,
            this.loadObserver(
                {
                    val s = getString(R.string.verification_code_send_success)
                    ToastUtil.showToast(this, s)
                },
                { code, msg, _ ->
                    ToastUtil.showToast(this, msg ?: code.toString())
                }
            )
        )

        viewModel.verificationCodeState.observe(this, this.loadObserver(
            {
                // mode is written twice with the same value, and country_ios3 falls back to "CHN".
                MxRouter.build("/page_account/PasswordActivity")
                    .withInt("mode", mode)
                    .withString("code", code)
                    .withString("area", area)
                    .withString("account", account)
                    .withInt("mode", mode)
                    .withString("country_ios3", intent.getStringExtra("country_ios3")?: "CHN")
                    .navigation(this)
                finish()
            }, { code, msg, _ ->
                ToastUtil.showToast(this, msg ?: code.toString())
            })
        )

    }

    /**
     * Counts down 60000 ms in 1000 ms ticks; at 59500 ms left, integer division shows "(59)".
     */
    private val sendVerCodeAgainTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.sendVerCodeAgain.text = "${
                getString(R.string.send_verification_code_again)
            }(${millisUntilFinished / 1000})"
        }

        override fun onFinish() {
            binding.sendVerCodeAgain.isEnabled = true
            binding.sendVerCodeAgain.text = getString(R.string.send_verification_code_again)
        }

    }

    /**
     * Cancelling before super stops ticks from updating views after destruction.
     */
    override fun onDestroy() {
        sendVerCodeAgainTimer.cancel()
        super.onDestroy()
    }

    private fun initTimer() {
        binding.sendVerCodeAgain.isEnabled = false
        sendVerCodeAgainTimer.cancel()
        sendVerCodeAgainTimer.start()
    }

    private fun requestVerCode() {
        // The area is sent only for phone accounts (type 0); email accounts send null.
        viewModel.sendVerifyCode(type, scene, account, if (type == 0) area else null)
    }

    private fun verifyVerCode(verCode: String) {
        binding.etVerificationCode.hideKeyBoard(this)
        // The email flag here comes from RegexUtil, not from type.
        val isEmail = RegexUtil.isEmail(account)
        viewModel.checkVerifyCode(verCode, area, account, isEmail)
    }

    private fun login(verCode: String) {
        val flow = viewModel.loginByVerCode(
            type,
            account,
            verCode,
            if (type == 0) area else null,
            intent.getStringExtra("country_ios3")?: "CHN",
            mRegisterId
        )
        // On a non-null token it saves the token, finishes every activity and opens the main
        // screen; failures toast the message.
        val action = loadFlow<TokenBean>({
            if (it != null) {
                LoginManager.saveToken(it.token)
                MXBusinessApplication.getMxBusinessApp().finishAllActivity()
                MxRouter.build("/page_start/MainActivity").navigation(this@VerificationCodeActivity)
            }
        },
            { code, message, _ ->
                showToast(message.toString())
            }, true
        )
        // Each login call starts its own collector, which restarts whenever the lifecycle reaches
        // CREATED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
