/*
 * Takes a password for an account passed in the intent and, depending on the "mode" extra, logs
 * in, registers, resets the password and logs in, or sets a password after a fast login. onInit
 * runs initData, initState, initEvent and inject in that order, so mode and account are read
 * before the views and click handlers use them. The next button sends one of four requests. Three
 * of them report back through view model LiveData observers registered in inject, while the
 * fast-login path collects a Flow through FastLoginCollector. Each success callback with a
 * non-null result ends in loginSuccess, which stores the token and switches to the main page.
 */
package com.belderix.page_account.ui

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.load
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.secverify.MobPushUtil
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.module_base.utils.RegexUtil
import com.belderix.mxapp.account.bean.TokenBean
import com.belderix.mxapp.account.vm.AccountViewModel
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.page_account.R
import com.belderix.page_account.consts.MODE_FAST_LOGIN_SET_PWD
import com.belderix.page_account.consts.MODE_MODIFY_PWD
import com.belderix.page_account.consts.MODE_PWD_LOGIN
import com.belderix.page_account.consts.MODE_REGISTER
import com.belderix.page_account.databinding.ActivityPasswordBinding
import com.belderix.page_account.utils.ClientIdManager
import kotlinx.coroutines.launch

/**
 * 登录、注册、重置密码
 */
class PasswordActivity : MXBusinessActivity<ActivityPasswordBinding>() {

    /**
     * Read from the "mode" extra and never changed afterwards; it picks the toolbar text, the
     * description and which request the next button sends.
     */
    private var currentMode: Int = 0
    private val viewModel by viewModels<AccountViewModel>()
    /**
     * Required extra: initData throws if it is missing, so the request methods can always use it
     * as non-null text.
     */
    private var account: String = ""
    /**
     * May still be null when a request is sent, because the MobPushUtil callback arrives later.
     * Login, register and reset then send "", while fastLoginSetPwd passes the null as it is.
     */
    private var mRegisterId: String? = null
    /**
     * Starts false, so the first tap on pwdHide shows the plain text and the show icon.
     */
    private var pwdVisibility: Boolean = false

    override fun getLayoutBinding(): ActivityPasswordBinding =
        ActivityPasswordBinding.inflate(layoutInflater)

    override fun onInit() {
        initData()
        initState()
        initEvent()
        inject()

    }

    private fun testCode() {
        binding.loginPwd.setText("c123456")
    }

    private fun initData() {
        // Falls back to password login when the caller sets no mode.
        currentMode = intent.getIntExtra("mode", MODE_PWD_LOGIN)
        account = intent.getStringExtra("account") ?: throw NullPointerException("account is null")
        // Uses the cached id first. Only when it is null or empty is MobPushUtil asked, and its
        // callback stores the id in both the field and the cache.
        mRegisterId = ClientIdManager.getClientId()
        if (mRegisterId.isNullOrEmpty()) {
            MobPushUtil.getClientId {
                mRegisterId = it
                ClientIdManager.saveClientId(it)
            }
        }

    }

    private fun initState() {
        // Only password login shows the forgot-password action. Every other mode clears the right
        // text.
        if (currentMode == MODE_PWD_LOGIN) {
            binding.toolbar.rightText(getString(R.string.forget_pwd))
            binding.desc.text = getString(R.string.pwd_login)
        } else {
            binding.toolbar.rightText("")
            binding.desc.text = getString(R.string.set_pwd)
        }
    }

    private fun initEvent() {
        binding.loginPwd.addTextChangedListener(watcher)
        // Caps input at 16 characters. Together with the watcher's minimum of 6, the next button
        // is enabled only for passwords of 6 to 16 characters.
        binding.loginPwd.filters = arrayOf(InputFilter.LengthFilter(16), PasswordInputFilter())
        binding.next.setOnClickListener {
            KeyboardUtil.hideKeyboard(binding.loginPwd)
            // 0: login, 1: register, 2: reset password, 3: set password after fast login
            when (currentMode) {
                MODE_PWD_LOGIN -> login()
                MODE_REGISTER -> register()
                MODE_MODIFY_PWD -> resetAndLogin()
                MODE_FAST_LOGIN_SET_PWD -> fastLoginSetPwd()
            }
        }
        binding.pwdHide.setOnClickListener {
            pwdVisibility = !pwdVisibility
            if (pwdVisibility) {
                binding.pwdHide.load(R.drawable.icon_show_password)
                binding.loginPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                binding.pwdHide.load(R.drawable.icon_hide_password)
                binding.loginPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Moves the caret back to the end of the text after the transformation is swapped.
            binding.loginPwd.setSelection(binding.loginPwd.text.length)
        }
        binding.loginPwd.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                binding.clInputPwd.setBackgroundResource(R.drawable.input_code_et_theme_border)
            else
                binding.clInputPwd.setBackgroundResource(R.drawable.input_code_et_bg)
        }
        binding.toolbar.left {
            finish()
        }.right {
            // Opens LoginActivity in reset mode for the same account. The action has visible text
            // only in password-login mode.
            MxRouter.build("/page_account/LoginActivity")
                .withString("account", account)
                .withInt("mode", MODE_MODIFY_PWD)
                .navigation(this)
        }
    }

    private val watcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Reads the field directly instead of s. For example, "abc12" (5 characters) keeps the
            // button disabled at alpha 0.4, while "abc123" enables it at full alpha.
            if (binding.loginPwd.text.toString().length >= 6) {
                binding.next.isEnabled = true
                binding.next.alpha = 1f
            } else {
                binding.next.isEnabled = false
                binding.next.alpha = 0.4f
            }
        }
    }

    private fun inject() {
        // All three observers have the same shape. A non-null result logs in with its token, a
        // null result is ignored, and on error the message is shown, or the numeric code when the
        // message is null.
        viewModel.registerState.observe(this, loadObserver(success = {
            if (it != null)
                loginSuccess(it.token)
        }, error = { code, message, _ ->
            ToastUtil.showToast(this, message ?: code.toString())
        }, isShowLoading = true))

        viewModel.loginState.observe(this, loadObserver(success = {
            if (it != null)
                loginSuccess(it.token)
        }, error = { code, message, _ ->
            ToastUtil.showToast(this, message ?: code.toString())
        }, isShowLoading = true))

        viewModel.resetPwdLoginState.observe(this, loadObserver(success = {
            if (it != null)
                loginSuccess(it.token)
        }, error = { code, message, _ ->
            ToastUtil.showToast(this, message ?: code.toString())
        }, isShowLoading = true))
    }

    private fun resetAndLogin() {
        val mPwd = binding.loginPwd.text.toString()
        // Register, reset and fast-login all check RegexUtil.isValidPwd before sending anything;
        // login() sends the text without this check.
        if (!RegexUtil.isValidPwd(mPwd)) {
            showToast(getString(R.string.invalid_pwd))
            return
        }
        // The "code" extra is required only in the register and reset paths. A missing code throws
        // when the button is tapped, not when the screen opens.
        val code = intent.getStringExtra("code")
            ?: throw NullPointerException("code is null")
        val area = intent.getStringExtra("area") ?: ""
        val countryIOS3 = intent.getStringExtra("country_ios3") ?: ""
        // RegexUtil.isEmail(account) tells the request whether the account is an email; area and
        // country default to "".
        viewModel.resetPwdLogin(account, mPwd, code, mRegisterId ?: "", area,
            RegexUtil.isEmail(account), countryIOS3)
    }

    private fun register() {
        val mPwd = binding.loginPwd.text.toString()
        if (!RegexUtil.isValidPwd(mPwd)) {
            showToast(getString(R.string.invalid_pwd))
            return
        }
        val code = intent.getStringExtra("code")
            ?: throw NullPointerException("code is null")
        val area = intent.getStringExtra("area") ?: ""
        val countryIOS3 = intent.getStringExtra("country_ios3") ?: ""
        viewModel.register(account, mPwd, code, mRegisterId ?: "", area,
            RegexUtil.isEmail(account), countryIOS3)
    }

    private fun login() {
        val area = intent.getStringExtra("area") ?: ""
        val mPwd = binding.loginPwd.text.toString()
        val countryIOS3 = intent.getStringExtra("country_ios3") ?: ""
        viewModel.login(account, mPwd, mRegisterId ?: "", area, RegexUtil.isEmail(account), countryIOS3)
    }

    /**
     * 设置密码并登录
     */
    private fun fastLoginSetPwd() {
        val password = binding.loginPwd.text.toString()
        if (!RegexUtil.isValidPwd(password)) {
            showToast(getString(R.string.invalid_pwd))
            return
        }
        // Reads the account extra again; it is the same value initData already stored in account.
        val mobile = intent.getStringExtra("account")
            ?: throw NullPointerException("account is null")
        val mToken = intent.getStringExtra("token") ?: ""

        // Each tap calls fastLoginSetPwd again and gets a new Flow.
        val flow = viewModel.fastLoginSetPwd(password, mobile, mToken, mRegisterId)
        // Same success and error handling as the LiveData observers, but wrapped as a plain
        // callback for FastLoginCollector.
        val action = loadFlow<TokenBean>(success = {
            if (it != null)
                loginSuccess(it.token)
        }, error = { code, message, _ ->
            ToastUtil.showToast(this@PasswordActivity, message ?: code.toString())
        }, isShowLoading = true)
        lifecycleScope.launch {
            // The collection runs while the lifecycle is at least CREATED. Every tap launches its
            // own coroutine and its own collection.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect(FastLoginCollector(action))
            }
        }
    }

    private fun loginSuccess(token: String) {
        // Saves the token before reporting and navigating. The report reads the account from the
        // intent, with "" as the fallback.
        LoginManager.saveToken(token)
        LoginManager.reportNecessaryInfo(intent.getStringExtra("account") ?: "")
        // Finishes every activity the application tracks before opening MainActivity.
        MXBusinessApplication.mxBusinessApp.finishAllActivity()
        MxRouter.build("/page_start/MainActivity").navigation(this)
    }

}
