/*
 * Runs the screen where the user enters a phone number or email before logging in by password or
 * verification code, or before changing a password. onInit reads the mode, the origin and any
 * prefilled account from the intent, then registers the view-model observers and the click
 * handlers. The next button first checks that the policy is agreed to in modes 0 and 1, then asks
 * the view model whether the account exists. It then either routes to the password screen or
 * requests a code, and the sendVerState observer opens the verification screen. regionCode,
 * countryIOS3, loginMode and accountExist are written along this path and read when the routes are
 * built.
 */
package com.belderix.page_account.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import coil.load

import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXCountryLocationActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.AgreementManager
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.module_base.utils.RegexUtil
import com.belderix.mxapp.account.vm.AccountViewModel
import com.belderix.mxapp.base.bean.CheckAccountExistBean
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.page_account.R
import com.belderix.page_account.consts.MODE_PWD_LOGIN
import com.belderix.page_account.databinding.ActivityLoginBinding

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import kotlin.math.absoluteValue

class UserNameActivity : MXCountryLocationActivity<ActivityLoginBinding>() {

    /**
     * Selects the flow: 0 shows password-login texts, 1 verification-code login, 2 password
     * change; the default 1 is replaced by the intent's "mode" extra in onInit.
     */
    var loginMode: Int = 1

    private var from = ""

    /**
     * Written by pwdMode and requestVerCode, then read by the sendVerState observer to choose the
     * "scene" and "account.exist" extras it passes on.
     */
    private var accountExist = false

    private var isAgreePolicy = false

    private val viewModel: AccountViewModel by viewModels()

    private var regionCode = "86"

    private var countryIOS3 = "CHN"

    /**
     * Receives the region picker's result; only RESULT_OK updates the region, and a missing
     * country_ios3 falls back to "CHN".
     */
    private val launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val name = it.data?.getStringExtra("country.name")
            val code = it.data?.getIntExtra("country.code", 86)
            val countryEn = it.data?.getStringExtra("country.name.en")
            val countryIos3 = it.data?.getStringExtra("country_ios3") ?: "CHN"
            MXLog.v("cxk", "$name, $code, $countryEn")
            setRegionCode(code!!, countryIos3)
        }
    }

    /**
     * Shake for the policy row: translationX runs through seven keyframes, six intervals spread
     * across the animator's duration, and ends back at 0 so the row rests where it started.
     */
    private val policyAnimation = ValueAnimator.ofFloat(
        0f,
        30f,
        -30f,
        30f,
        -30f,
        30f,
        0f
    ).apply {
        addUpdateListener {
            val animatedValue = it.animatedValue as Float
            binding.llPolicy.translationX = animatedValue
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    override fun getLayoutBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    /**
     * Order matters: the watcher is attached in initEvent before the username text is set below,
     * so afterTextChanged runs for a prefilled account and re-enables the next button disabled
     * here.
     */
    override fun onInit() {
        loginMode = intent.getIntExtra("mode", 1)
        from = intent.getStringExtra("from") ?: ""
        nextButtonEnable(false)
        inject()
        switchLoginMode(loginMode)
        initEvent()
        // Only when arriving from the region picker route are the intent's code and ISO3 used;
        // every other entry resets to 86 and "CHN".
        if (from == "/page_count/SelectRegionCodeActivity") {
            val code = intent.getIntExtra("country.code", 86)
            val countryIos3 = intent.getStringExtra("country_ios3") ?: "CHN"
            setRegionCode(code, countryIos3)
        } else {
            setRegionCode(86, "CHN")
        }
        // An explicit "account" extra wins, and a null or empty one falls back to the account
        // stored by LoginManager.
        val account = intent.getStringExtra("account")
        if (account.isNullOrEmpty()) {
            binding.loginUsername.setText(LoginManager.getAccount())
        } else {
            binding.loginUsername.setText(account)
        }
        binding.loginUsername.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.loginUsername.setBackgroundResource(R.drawable.input_code_et_theme_border)
            } else {
                binding.loginUsername.setBackgroundResource(R.drawable.input_code_et_bg)
            }
        }
        // LinkMovementMethod is what passes taps to the ClickableSpans built by textSpan; without
        // it the policy words are coloured but not clickable.
        binding.tvHasReadPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvHasReadPolicy.text = textSpan()
        FunctionConfigManager.resetFunctionConfigState()
    }

    /**
     * Makes the two agreement titles inside the has_read_policy sentence clickable and coloured.
     * That sentence must contain both titles, because indexOf returns -1 otherwise and setSpan
     * rejects a negative start.
     */
    private fun textSpan(): SpannableString {
        val text = SpannableString(getString(R.string.has_read_policy))
        val agreementServiceProtocol = getString(R.string.agreement_service_protocol)
        val privacyPolicy = getString(R.string.policy)
        val indexServiceProtocol = text.indexOf(agreementServiceProtocol)
        val indexPrivacyPolicy = text.indexOf(privacyPolicy)
        val color = ForegroundColorSpan(getColor(R.color.global_primary_text_color))
        val color1 = ForegroundColorSpan(getColor(R.color.global_primary_text_color))
        // The service-protocol span requests document 2 and the privacy span document 1; the reply
        // arrives through docInfoState in inject.
        val span2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.docInfo(2)
            }
        }

        val span0 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.docInfo(1)
            }
        }

        text.setSpan(
            span2,
            indexServiceProtocol,
            indexServiceProtocol + agreementServiceProtocol.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            span0,
            indexPrivacyPolicy,
            indexPrivacyPolicy + privacyPolicy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Each colour span is a separate object because one span instance can only be attached at
        // a single range.
        text.setSpan(color, indexServiceProtocol, indexServiceProtocol + agreementServiceProtocol.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(color1, indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicy.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return text
    }

    private fun testCode() {
        switchLoginMode(0)
        binding.loginUsername.setText("13800000000")
        agree(true)
    }

    private fun initEvent() {
        binding.loginUsername.addTextChangedListener(watcher)
        binding.next.setOnClickListener {
            // Modes 0 and 1 need the policy checkbox first; mode 2 skips that check, matching
            // switchLoginMode hiding the policy row in that mode.
            when (loginMode) {
                0 -> {
                    if (!isAgreePolicy) {
                        policyNotSelected()
                    } else {
                        pwdMode()
                    }
                }

                1 -> {
                    if (!isAgreePolicy) {
                        policyNotSelected()
                    } else {
                        verificationCodeMode()
                    }
                }

                2 -> {
                    modifyMode()
                }
            }
        }
        binding.selectRegionCode.setOnClickListener {
            MxRouter.build("/page_count/SelectRegionCodeActivity").navigation(this, launch)
        }
        binding.toolbar.left {
            finish()
        }.right {
            // Toggles between password and code login: 0 becomes 1 and 1 becomes 0, while 2 gives
            // |1| = 1, so the modify mode switches to code login.
            switchLoginMode((loginMode - 1).absoluteValue)
        }
        binding.clearText.setOnClickListener {
            binding.loginUsername.setText("")
        }
        binding.thirdLogin.qqLogin {

        }.wechatLogin {

        }
        // Flips the agreement flag and swaps the checkbox image; agree does the same with an
        // explicit value.
        binding.ivPolicy.setOnClickListener {
            isAgreePolicy = !isAgreePolicy
            val drawableId = if (isAgreePolicy) {
                R.drawable.ic_selected
            } else {
                R.drawable.ic_policy_unselected
            }
            binding.ivPolicy.load(drawableId)
        }
    }

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        // Reads the field instead of the Editable argument. A text of "  " shows the clear button,
        // since it is not empty, but keeps next disabled, since it is blank.
        override fun afterTextChanged(p0: Editable?) {
            val account = binding.loginUsername.text.toString()
            nextButtonEnable(account.isNotBlank())
            binding.clearText.visibility = if (account.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Must run before any request is sent so the LiveData observers are registered with this
     * activity as lifecycle owner.
     */
    private fun inject() {
        // A code sent successfully opens the verification screen, with scene 1 for an unknown
        // account and 0 for an existing one, mirroring the scene requestVerCode used. On error the
        // toast shows the message or, if it is null, the code.
        viewModel.sendVerState.observe(this, loadObserver(success = {
            MxRouter.build("/page_account/VerificationActivity")
                .withString("account", binding.loginUsername.text.toString())
                .withString("area", regionCode)
                .withInt("scene", if (!accountExist) 1 else 0)
                .withInt("mode", loginMode)
                .withBoolean("account.exist", accountExist)
                .withString("country_ios3", countryIOS3)
                .navigation(this)
        }, error = { code, msg, data ->
            MXLog.i("cxk", "error   ---> $code, $msg, $data")
            ToastUtil.showToast(this, msg ?: code.toString())
        }, true))

        // A document reply is a map whose "title" and "url" entries become the protocol screen's
        // title bar and page address.
        viewModel.docInfoState.observe(this, loadObserver(success = {
            it?.let {
                MxRouter.build("/page_start/ProtocolActivity")
                    .withString("top.bar.title", it["title"]!!)
                    .withString("load.url", it["url"]!!)
                    .navigation(this)
            }
        }, error = { _, exception, _ ->
            showToast(exception.toString())
        }))
    }

    private fun policyNotSelected() {
        ToastUtil.showToast(this, getString(R.string.read_policy_first))
        KeyboardUtil.hideKeyboard(binding.next)
        disagreePolicyAnimation()
    }

    /**
     * Besides isEnabled, the button is dimmed to half opacity so the disabled state is visible.
     */
    private fun nextButtonEnable(isEnable: Boolean) {
        binding.next.isEnabled = isEnable
        binding.next.alpha = if (isEnable) 1F else 0.5F
    }

    /**
     * 切换登录模式
     */
    private fun switchLoginMode(mode: Int) {
        loginMode = mode
        // Only the mode 2 branch changes the visibility of thirdLogin and llPolicy; modes 0 and 1
        // leave it as it is.
        when (mode) {
            0 -> {
                binding.desc.text = getString(R.string.pwd_login)
                binding.next.text = getString(R.string.next)
                binding.toolbar.rightText(getString(R.string.verification_code_login))
            }

            1 -> {
                binding.desc.text = getString(R.string.ac_login)
                binding.next.text = getString(R.string.send_verification_code)
                binding.toolbar.rightText(getString(R.string.pwd_login))
            }

            2 -> {
                binding.desc.text = getString(R.string.modify_pwd)
                binding.next.text = getString(R.string.send_verification_code)
                binding.toolbar.rightText("")
                binding.thirdLogin.visibility = View.GONE
                binding.llPolicy.visibility = View.GONE
            }
        }
    }

    /**
     * The code is stored as a string because the check and send requests take it as a string; 86
     * is shown as "(+86)".
     */
    override fun setRegionCode(regionCode: Int, iso3: String) {
        this.regionCode = regionCode.toString()
        binding.tvSelectedRegion.text = "(+$regionCode)"
        countryIOS3 = iso3
    }

    /**
     * Password path: an existing account opens the password screen in MODE_PWD_LOGIN. An unknown
     * one gets a dialog whose confirm sets loginMode to 1 and sends a registration code (scene 1),
     * without calling switchLoginMode, so the screen texts stay unchanged.
     */
    private fun pwdMode() {
        AgreementManager.agree()
        val account = binding.loginUsername.text.toString()
        val accountType = getTypeByAccount(account)
        // Region code goes only with phone accounts (type 0); email accounts send null.
        val flow = viewModel.checkAccountExist(accountType, account, if (accountType == 0) regionCode else null)
        val action = loadFlow(success = { bean: CheckAccountExistBean? ->
            bean?.let {
                accountExist = it.exist
                if (it.exist) {
                    MxRouter.build("/page_account/PasswordActivity")
                        .withString("account", account)
                        .withString("area", regionCode)
                        .withInt("mode", MODE_PWD_LOGIN)
                        .withString("country_ios3", countryIOS3)
                        .navigation(this@UserNameActivity)
                } else {
                    MXDialog.Builder(this@UserNameActivity)
                        .content(getString(R.string.account_not_registered))
                        .title("")
                        .leftButton(getString(R.string.cancel)) { dialog, _ -> dialog?.cancel() }
                        .rightButton(getString(R.string.confirm)) { dialog, _ ->
                            dialog?.cancel()
                            loginMode = 1
                            requestVerCode(1)
                        }
                        .create()
                        .show()
                }
            }
        }, error = { _, exception, _ ->
            showToast(exception.toString())
        })
        // Each tap launches a new coroutine that collects this flow while the activity is at least
        // CREATED, passing each emitted state to action.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun verificationCodeMode() {
        val account = binding.loginUsername.text.toString()
        val accountType = getTypeByAccount(account)
        val flow = viewModel.checkAccountExist(accountType, account, if (accountType == 0) regionCode else null)
        val action = loadFlow(success = { bean: CheckAccountExistBean? ->
            bean?.let {
                // An unknown account gets scene 1 and an existing one scene 0; requestVerCode
                // turns that back into accountExist.
                requestVerCode(if (!it.exist) 1 else 0)
            }
        }, error = { _, exception, _ ->
            showToast(exception.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * Password change assumes an existing account, so it always sends scene 0 without checking
     * existence.
     */
    private fun modifyMode() {
        requestVerCode(0)
    }

    /**
     * Sends a code for the current field text; the result arrives through sendVerState. Scene 0
     * marks the account as existing, any other scene as new.
     */
    internal fun requestVerCode(scene: Int) {
        accountExist = scene == 0
        val account = binding.loginUsername.text.toString()
        val accountType = getTypeByAccount(account)
        viewModel.sendVerifyCode(accountType, scene, account, if (accountType == 0) regionCode else null)
    }

    /**
     * Anything RegexUtil does not accept as an email, including an empty string, is treated as
     * type 0, a phone number.
     */
    private fun getTypeByAccount(account: String): Int {
        return if (RegexUtil.isEmail(account)) 1 else 0
    }

    private fun agree(policy: Boolean) {
        isAgreePolicy = policy
        val drawableId = if (isAgreePolicy) {
            R.drawable.ic_selected
        } else {
            R.drawable.ic_policy_unselected
        }
        binding.ivPolicy.load(drawableId)
    }

    /**
     * The duration changes only while the animator is idle; start is still called, so repeated
     * taps on next reach the shake each time.
     */
    private fun disagreePolicyAnimation(duration: Long = 1200L) {
        if (!policyAnimation.isStarted) {
            policyAnimation.duration = duration
        }
        policyAnimation.start()
    }
}
