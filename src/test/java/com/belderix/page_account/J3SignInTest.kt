/*
 * Walks sign-in from the login guide under Robolectric against a cloud shared by the class, then
 * checks the stored token, the toast shown or where the app routed. signIn taps through the guide,
 * the account screen and the password screen in the order the app opens them, using startNext to
 * start each screen the router asked for. The one-tap test instead clears the stored agreement,
 * sets the SIM phone and the emulated SIM operator, and taps through the agreement dialog and the
 * page that then appears on the guide. The token is cleared before each test, so any login a test
 * sees was made by that test.
 */
package com.belderix.page_account

import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import androidx.fragment.app.DialogFragment
import com.belderix.module_base.R as BaseR
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.belderix.mxapp.page.start.ui.LoginGuideActivity
import com.belderix.page_account.AccountScreens.app
import com.belderix.page_account.AccountScreens.assertRoutedTo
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J3: from the login guide, sign in with account and password; one-tap sign-in on the SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class J3SignInTest {

    /**
     * Each test adds its own account number, since all of them share this cloud's store.
     */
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
        Robolectric.buildActivity(LoginGuideActivity::class.java).setup().get().binding.tvLogin.performClick()
        val login = startNext() as UserNameActivity
        tapTitleBarRight(login.binding.toolbar)
        login.binding.loginUsername.setText(account)
        login.binding.ivPolicy.performClick()
        login.binding.next.performClick()
        // peekNextStartedActivity leaves the started screen queued, so startNext can still take
        // and start it.
        waitFor("password screen") { shadowOf(app).peekNextStartedActivity() != null }
        val pwd = startNext() as PasswordActivity
        pwd.binding.loginPwd.setText(password)
        pwd.binding.next.performClick()
        return pwd
    }

    @Test
    fun accountAndPasswordSignInStoresTheIssuedTokenAndOpensMain() {
        // The user id behind the account's first token. It is compared with the id behind the
        // token the app stores, which can be a different token for the same user.
        val userId = cloud.userIdOf(cloud.addAccount("13800138000", "abc12345"))

        signIn("13800138000", "abc12345")
        waitFor("login") { LoginManager.isLogin() }

        assertEquals(userId, cloud.userIdOf(LoginManager.getToken()))
        // The account the user typed is kept as the necessary info.
        assertEquals("13800138000", LoginManager.getNecessaryInfo())
        assertRoutedTo("/page_start/MainActivity")
    }

    @Test
    fun wrongPasswordIsRefusedWithTheCloudsMessage() {
        cloud.addAccount("13800138001", "abc12345")

        val pwd = signIn("13800138001", "abc99999")
        // The toast text is the cloud's own message, not a string from the app.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "wrong password" }

        // The token stays empty and the password screen stays open, so the user can try again.
        assertEquals("", LoginManager.getToken())
        assertEquals(false, pwd.isFinishing)
    }

    /**
     * One-tap on first start: the guide's agreement is accepted, the SDK page (the app's
     * SecVerifyAdapter) hands back the carrier tokens, the cloud makes a session for the SIM's
     * number and the new user sets a password (mode 3).
     */
    @Test
    fun oneTapSignInOfANewNumberSetsAPasswordAndSignsIn() {
        // With the stored agreement cleared, the guide shows its AgreementDialog on start.
        SharedPrefsUtils.get("agreement").clear()
        // The number the cloud treats as the SIM's own, for which it makes the session.
        cloud.simPhone = "13700137000"
        // An emulated SIM operator is set before the guide is built.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimOperator("46000")
        val guide = Robolectric.buildActivity(LoginGuideActivity::class.java).setup().get()
        AccountScreens.idle()
        val agreement = guide.supportFragmentManager.findFragmentByTag("AgreementDialog") as DialogFragment
        agreement.requireView().findViewById<View>(BaseR.id.btn_agree)!!.performClick()
        // The page with iv_agree and login appears in the guide's view tree only after the
        // agreement is accepted.
        waitFor("one-tap page") { guide.findViewById<View>(BaseR.id.iv_agree) != null }
        guide.findViewById<View>(BaseR.id.iv_agree)!!.performClick()
        guide.findViewById<View>(BaseR.id.login)!!.performClick()
        waitFor("password screen") { shadowOf(app).peekNextStartedActivity() != null }
        val pwd = startNext() as PasswordActivity
        // Mode 3 is the new-user case, in which the screen asks for a password to be set.
        assertEquals(3, pwd.intent.getIntExtra("mode", -1))
        pwd.binding.loginPwd.setText("first123")
        pwd.binding.next.performClick()
        waitFor("login") { LoginManager.isLogin() }

        // The session the cloud holds for the SIM's number and the token the app stored belong to
        // the same user.
        assertEquals(cloud.userIdOf(cloud.tokenFor("13700137000")), cloud.userIdOf(LoginManager.getToken()))
        // Signs in straight through the API with the account and the password just set on the
        // screen.
        cloud.api(null, "POST", "/app/v1/auth/login", mapOf("account" to "13700137000", "password" to "first123"))
        assertRoutedTo("/page_start/MainActivity")
    }
}
