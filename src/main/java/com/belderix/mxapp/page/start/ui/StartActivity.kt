/*
 * Splash screen that shows the app version and applies night mode when the dark setting is on. It
 * then waits for a short countdown and routes to the main page if logged in, or to the login guide
 * otherwise. onInit starts the timer, whose onFinish runs checkAgreement, which only calls
 * checkLogin. Each route finishes this activity so it does not stay on the back stack, and the
 * back key is ignored while it waits.
 */
package com.belderix.mxapp.page.start.ui

import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_base.NetStateAblilty
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.AppUtil
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.NightModeUtil
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.page.start.databinding.ActivitySplashBinding
import kotlinx.coroutines.launch

class StartActivity: MXBusinessActivity<ActivitySplashBinding>() , NetStateAblilty {
    companion object {
        private const val TAG = "StartActivity"
        const val SHOW_AGREEMENT = "showAgreement"
    }



    override fun getLayoutBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        binding.versionName.text = "V${AppUtil.getVersionName()}"
        checkViewState()
        countdown()
    }
    private fun checkViewState() {
        if (FunctionConfigManager.Setting_Dark) {
            NightModeUtil.init()
        }
    }

    /**
     * Lasts 200 ms with 100 ms ticks, so onTick only logs about once or twice before onFinish
     * starts the routing.
     */
    private val timer = object : CountDownTimer(200,100){
        override fun onTick(millisUntilFinished: Long) {
            MXLog.v(TAG, "CountDownTimer onTick: $millisUntilFinished", )
        }
        override fun onFinish() {
            checkAgreement()
        }
    }
    private fun countdown() {
        // Cancelling first stops any earlier run, so the countdown restarts from 200 ms instead of
        // running twice.
        timer.cancel()
        timer.start()
    }

    private fun checkAgreement() {
        checkLogin()
    }

    /**
     * 登录校验
     */
    private fun checkLogin() {
        if (LoginManager.isLogin()) {
            // The logged-in route navigates and finishes inside lifecycleScope, so the work is
            // tied to this activity's lifecycle.
            lifecycleScope.launch {
                MxRouter.build(
                    "/page_start/MainActivity").navigation(this@StartActivity)
                finish()
            }
        } else {
            MxRouter.build("/page_start/LoginGuideActivity").navigation(this)
            finish()
        }
    }

    /**
     * Overriding without calling super keeps the back key from closing the splash before routing
     * happens.
     */
    override fun onBackPressed() {
        //禁用返回键
    }
}
