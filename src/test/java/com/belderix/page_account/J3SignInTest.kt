package com.belderix.page_account

import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.secverify.SecVerifyManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.page_account.AccountScreens.app
import com.belderix.page_account.AccountScreens.assertRoutedTo
import com.belderix.page_account.AccountScreens.open
import com.belderix.page_account.AccountScreens.startNext
import com.belderix.page_account.AccountScreens.tapTitleBarRight
import com.belderix.page_account.AccountScreens.waitFor
import com.belderix.page_account.ui.PasswordActivity
import com.belderix.page_account.ui.UserNameActivity
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J3: sign in with account and password from the login route; one-tap sign-in on the SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class J3SignInTest {

    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn().start()
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Before
    fun signedOut() = LoginManager.saveToken("")

    /** The login guide's button: account screen, switch to password sign-in, agree, next, password. */
    private fun signIn(account: String, password: String): PasswordActivity {
        val login = open("/page_account/LoginActivity") as UserNameActivity
        tapTitleBarRight(login.binding.toolbar)
        login.binding.loginUsername.setText(account)
        login.binding.ivPolicy.performClick()
        login.binding.next.performClick()
        waitFor("password screen") { shadowOf(app).peekNextStartedActivity() != null }
        val pwd = startNext() as PasswordActivity
        pwd.binding.loginPwd.setText(password)
        pwd.binding.next.performClick()
        return pwd
    }

    @Test
    fun accountAndPasswordSignInStoresTheIssuedTokenAndOpensMain() {
        val userId = cloud.userIdOf(cloud.addAccount("13800138000", "abc12345"))

        signIn("13800138000", "abc12345")
        waitFor("login") { LoginManager.isLogin() }

        assertEquals(userId, cloud.userIdOf(LoginManager.getToken()))
        assertEquals("13800138000", LoginManager.getNecessaryInfo())
        assertRoutedTo("/page_start/MainActivity")
    }

    @Test
    fun wrongPasswordIsRefusedWithTheCloudsMessage() {
        cloud.addAccount("13800138001", "abc12345")

        val pwd = signIn("13800138001", "abc99999")
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "wrong password" }

        assertEquals("", LoginManager.getToken())
        assertEquals(false, pwd.isFinishing)
    }

    /**
     * One-tap: the SDK page (the app's SecVerifyAdapter) over the screen in front hands back the
     * carrier tokens; the cloud turns them into a session for the SIM's number, and a first-time
     * user sets a password (mode 3), as the login guide routes it.
     */
    @Test
    fun oneTapSignInOfANewNumberSetsAPasswordAndSignsIn() {
        cloud.simPhone = "13700137000"
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setSimOperator("46000")
        val front = open("/page_account/LoginActivity")
        var tokens: Triple<String?, String?, String?>? = null
        var failure: String? = null
        SecVerifyManager.submitPolicyGrant()
        SecVerifyManager.init()
        SecVerifyManager.fastLogin({ opToken, token, operator -> tokens = Triple(opToken, token, operator) },
            { code, msg -> failure = "$code $msg" })
        AccountScreens.idle()
        val agree = front.findViewById<View>(com.belderix.module_base.R.id.iv_agree) ?: throw AssertionError("no one-tap page: $failure")
        agree.performClick()
        front.findViewById<View>(com.belderix.module_base.R.id.login)!!.performClick()
        waitFor("one-tap tokens") { tokens != null }

        // what the login guide does with them (MainViewModel.fastLogin, then the password route)
        val (opToken, token, operator) = tokens!!
        val answer = cloud.api(null, "POST", "/app/v3/auth/auto/login",
            mapOf("mob_token" to token, "op_token" to opToken, "operator" to operator)) as Map<*, *>
        assertEquals(1, answer["is_first"])
        val pwd = open(MxRouter.build("/page_account/PasswordActivity")
            .withString("account", answer["phone"] as String)
            .withInt("mode", 3)
            .withString("token", answer["token"] as String)) as PasswordActivity
        pwd.binding.loginPwd.setText("first123")
        pwd.binding.next.performClick()
        waitFor("login") { LoginManager.isLogin() }

        assertEquals(cloud.userIdOf(answer["token"] as String), cloud.userIdOf(LoginManager.getToken()))
        cloud.api(null, "POST", "/app/v1/auth/login", mapOf("account" to "13700137000", "password" to "first123"))
        assertRoutedTo("/page_start/MainActivity")
    }
}
