/*
 * Runs the login guide screen: it shows the agreement dialog until the user agrees, then requests
 * policy documents one after the other and, once both URLs are held, sets up one-tap login and may
 * start it. The document observer set up in inject drives this chain: each result fills
 * SecVerifyManager.policy or service, asks for document 2 while service is empty, and calls
 * fastLogin only after init. Fast login turns the verifier's tokens into a server login flow and
 * routes to the main page or to password setup. Buttons lead to login, region selection or guest
 * mode, and in non-release builds a tap sequence opens environment settings.
 */
package com.belderix.mxapp.page.start.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.AgreementDialog
import com.belderix.module_base.secverify.MobPushUtil
import com.belderix.module_base.secverify.SecVerifyManager
import com.belderix.module_base.utils.AgreementManager
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.HomeSPManager
import com.belderix.module_base.utils.showAgreementDialog
import com.belderix.mxapp.account.vm.AccountViewModel
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.page.start.databinding.ActivityLoginGuideBinding
import com.belderix.mxapp.start.bean.FastLoginBean
import com.belderix.mxapp.start.viewmodel.MainViewModel
import com.belderix.page_account.consts.MODE_FAST_LOGIN_SET_PWD
import com.belderix.page_account.utils.ClientIdManager
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class LoginGuideActivity : MXBusinessActivity<ActivityLoginGuideBinding>() {

    companion object {
        private const val TAG = "LoginGuideActivity"
    }

    private val vm: MainViewModel by viewModels()
    private val accountVm: AccountViewModel by viewModels()

    /**
     * Tap counter for the hidden environment switch; together with lastClickTime and lastClickId
     * it is read and reset only by switchEnv.
     */
    private var count = 0
    private var lastClickTime = 0L
    /**
     * Push client ID, taken from ClientIdManager after the agreement, or from MobPushUtil's
     * callback when none is stored.
     */
    var mRegisterId: String? = null
    private var lastClickId = 1

    override fun getLayoutBinding(): ActivityLoginGuideBinding {
        return ActivityLoginGuideBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        // The dialog appears only when the user has not agreed yet; both paths end by requesting
        // document type 1, which starts the policy chain.
        showAgreement(!AgreementManager.isAgree())
        checkViewState()
        inject()
    }

    private fun showAgreement(isShow: Boolean) {
        if (isShow) {
            showAgreementDialog {
                val dialog = AgreementDialog()
                dialog
                    .onAgree {
                        SecVerifyManager.submitPolicyGrant()
                        getPolicy(1)
                        mRegisterId = ClientIdManager.getClientId()
                        if (mRegisterId.isNullOrEmpty()) {
                            //未获取到注册ID
                            MobPushUtil.getClientId { reId ->
                                mRegisterId = reId
                                ClientIdManager.saveClientId(reId)
                            }
                        }
                    }.onDisagree {
                        // Declining closes every activity and ends the process, so the app cannot
                        // be used without agreement.
                        MXBusinessApplication.getMxBusinessApp().finishAllActivity()
                        exitProcess(0)
                    }
                dialog.show(supportFragmentManager, "AgreementDialog")
            }
        } else {
            getPolicy(1)
        }
    }

    private fun inject() {
        // The environment switch taps are wired only when the build type is not release.
        if (MXBusinessApplication.getMxBusinessApp().buildType != "release") {
            binding.icon.setOnClickListener {
                switchEnv(0)
            }
            binding.name.setOnClickListener {
                switchEnv(1)
            }
        }
        binding.tvGuest.setOnClickListener {
            // Guest mode opens the main page without finishing this activity.
            MxRouter.build("/page_start/MainActivity")
                .navigation(this@LoginGuideActivity)
        }
        binding.thirdLogin
            .qqLogin {
            }
            .wechatLogin {
            }
        accountVm.docInfoState.observe(this, loadObserver({
            if (it != null) {
                val title = it["title"]!!
                val url = it["url"]!!
                // A result whose title matches the fixed policy title fills policy; any other
                // title is taken as the service URL.
                if (title == "隐私政策") {
                    SecVerifyManager.policy = url
                } else {
                    SecVerifyManager.service = url
                }
                val policyUrlLength = SecVerifyManager.policy.length
                // Nothing more happens until the policy URL is known; then document 2 is requested
                // while service is still empty, and once both are set the verifier is initialised
                // and fast login runs if the config enables it.
                if (policyUrlLength > 0) {
                    if (SecVerifyManager.service.isEmpty()) {
                        getPolicy(2)
                    } else {
                        SecVerifyManager.init()
                        if (FunctionConfigManager.getFastLogin()) {
                            fastLogin()
                        }
                    }
                }
            }
        }, { _, _, _ -> }))
    }

    fun getPolicy(type: Int) {
        accountVm.docInfo(type)
    }

    private fun checkViewState() {
        if (FunctionConfigManager.getSelect_Courty()) {
            // The login button leads to region selection only when country selection is enabled
            // and no region has been chosen yet; this is decided once, in onInit.
            if (!HomeSPManager.getSelectRegionCodeState()) {
                binding.tvLogin.setOnClickListener {
                    MxRouter.build("/page_count/SelectRegionCodeActivity")
                        .withString("from", "/page_start/LoginGuideActivity")
                        .navigation(this@LoginGuideActivity)
                }
            } else {
                binding.tvLogin.setOnClickListener {
                    MxRouter.build("/page_account/LoginActivity")
                        .navigation(this@LoginGuideActivity)
                }
            }
        } else {
            binding.tvLogin.setOnClickListener {
                MxRouter.build("/page_account/LoginActivity")
                    .navigation(this@LoginGuideActivity)
            }
        }
    }

    private fun fastLogin() {
        SecVerifyManager.fastLogin({ opToken, token, operator ->
            MXLog.i(TAG, "fastLogin success, operator: $operator")
            // The server call is made only when all three values from the verifier are non-empty;
            // otherwise the success callback only logs.
            if (!opToken.isNullOrEmpty() && !token.isNullOrEmpty() && !operator.isNullOrEmpty()) {
                val flow = vm.fastLogin(token, opToken, operator, ClientIdManager.getClientId())
                val action = loadFlow(success = { bean: FastLoginBean? ->
                    if (bean != null) {
                        // An is_first of 0 saves the token and closes this screen after opening
                        // the main page; any other value sends the phone and token to password
                        // setup and leaves this screen open.
                        if (bean.is_first == 0) {
                            LoginManager.saveToken(bean.token!!)
                            MxRouter.build("/page_start/MainActivity")
                                .navigation(this@LoginGuideActivity)
                            finish()
                        } else {
                            MxRouter.build("/page_account/PasswordActivity")
                                .withString("account", bean.phone!!)
                                .withInt("mode", MODE_FAST_LOGIN_SET_PWD)
                                .withString("token", bean.token!!)
                                .navigation(this@LoginGuideActivity)
                        }
                    }
                }, error = { _, msg, _ ->
                    showToast(msg.toString())
                })
                // Collect the login result while the activity is at least CREATED
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { action(it) }
                    }
                }
            }
        }) { code, msg ->
            MXLog.w(TAG, "fastLogin failure, code: $code, msg: $msg")
        }
    }

    private fun switchEnv(clickId: Int) {
        val currentTime = System.currentTimeMillis()
        val time = currentTime - lastClickTime
        // Taps more than 1000 ms apart reset count to 0 without changing lastClickId, and a quick
        // tap counts only if it hits a different view than the last counted one. From a fresh
        // start, icon, icon, name, icon, name, icon, name, each under a second apart, gives counts
        // 0, 1, 2, 3, 4, 5, 6.
        if (time > 1000) {
            count = 0
        } else {
            if (lastClickId != clickId) {
                count++
                lastClickId = clickId;
            }
        }
        lastClickTime = currentTime
        // At 6 both counters return to their initial values before the environment screen opens,
        // so the next sequence starts fresh.
        if (count == 6) {
            count = 0
            lastClickId = 1
            MxRouter.build("/page/mine/EnvironmentManagerActivity").navigation(this)
        }
    }

}
