/*
 * Checks the account rules the sign-in and sign-up screens rest on: when next is enabled, the
 * policy check, how a code request differs for e-mail and phone, the password filter and strength
 * check, and sign-out when the cloud rejects the session. The cloud is started once for the class,
 * and its HTTP dispatcher is wrapped so that the path and body of each request are recorded in
 * `sent` before the original dispatcher answers. Tests then search `sent` for a path and inspect
 * or count the bodies. The stored token and account are cleared before each test.
 */
package com.belderix.page_account

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.page_account.AccountScreens.app
import com.belderix.page_account.AccountScreens.assertRoutedTo
import com.belderix.page_account.AccountScreens.open
import com.belderix.page_account.AccountScreens.waitFor
import com.belderix.page_account.ui.PasswordActivity
import com.belderix.page_account.ui.UserNameActivity
import com.belderix.standin.cloud.CloudStandIn
import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Rules the account jobs rest on: input checks, phone or e-mail, password filter, session loss. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    /**
     * The cloud and `sent` live for the whole class, so tests tell their requests apart by account
     * number.
     */
    companion object {
        private lateinit var cloud: CloudStandIn
        /** path to JSON body of each request the app sent */
        private val sent = Collections.synchronizedList(ArrayList<Pair<String, String>>())

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn().start()
            // The original dispatcher is kept so the wrapper can pass each request on unchanged.
            val answer = cloud.http.dispatcher
            cloud.http.dispatcher = object : Dispatcher() {
                // Records first and then delegates. The body is read from a clone, so the request
                // handed on still holds its unread body. The list is synchronized because the
                // server dispatches on its own threads while tests read it on the test thread.
                override fun dispatch(request: RecordedRequest) = answer.dispatch(request.also {
                    sent.add(it.requestUrl!!.encodedPath to it.body.clone().readUtf8())
                })
            }
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Before
    fun signedOut() {
        // no login and no account kept from an earlier start in this JVM
        LoginManager.saveToken("")
        // Clearing the account as well as the token stops the login screen starting with a
        // remembered account.
        LoginManager.saveAccount("")
    }

    @Test
    fun nextNeedsAnAccountAndTheAcceptedPolicy() {
        val login = open("/page_account/LoginActivity") as UserNameActivity
        // Starts disabled with an empty field, and stays disabled when the field holds only
        // spaces.
        assertFalse(login.binding.next.isEnabled)
        login.binding.loginUsername.setText("   ")
        assertFalse(login.binding.next.isEnabled)
        login.binding.loginUsername.setText("13600136000")
        assertTrue(login.binding.next.isEnabled)

        // The policy icon was never tapped, so next only shows the read-policy toast: no screen
        // starts and no code is requested.
        login.binding.next.performClick()
        AccountScreens.idle()
        assertEquals(app.getString(R.string.read_policy_first), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertNull(cloud.verificationCode("13600136000"))
    }

    @Test
    fun eMailGetsItsCodeByMailAndPhoneByTextWithItsArea() {
        // The same steps run for an e-mail and for a phone number. nextStartedActivity takes the
        // started screen off the queue, so the second wait cannot pass on the first one's screen.
        for (account in listOf("user@example.com", "13600136001")) {
            val login = open("/page_account/LoginActivity") as UserNameActivity
            login.binding.loginUsername.setText(account)
            login.binding.ivPolicy.performClick()
            login.binding.next.performClick()
            waitFor("code for $account") { shadowOf(app).nextStartedActivity != null }
        }
        // Bodies of every code request; single below fails unless each account sent exactly one.
        val codes = sent.filter { it.first == "/app/v1/auth/sendVerifyCode" }.map { it.second }
        val mail = codes.single { "user@example.com" in it }
        // The e-mail request carries account_type 1 and no area. The phone request carries
        // account_type 0 and area "86".
        assertTrue(mail, mail.contains("\"email\":\"user@example.com\"") && mail.contains("\"account_type\":1") && !mail.contains("area"))
        val phone = codes.single { "13600136001" in it }
        assertTrue(phone, phone.contains("\"phone\":\"13600136001\"") && phone.contains("\"area\":\"86\"") && phone.contains("\"account_type\":0"))
    }

    @Test
    fun passwordKeepsPrintableAsciiAndNeedsLettersAndDigits() {
        val pwd = open(MxRouter.build("/page_account/PasswordActivity")
            .withString("account", "13600136002").withInt("mode", 1).withString("code", "000000")) as PasswordActivity
        // The space and the non-ASCII character are dropped, so "ab c1密2" becomes "abc12", which
        // still leaves next disabled.
        pwd.binding.loginPwd.setText("ab c1密2")
        assertEquals("abc12", pwd.binding.loginPwd.text.toString())
        assertFalse(pwd.binding.next.isEnabled)
        // Eight letters with no digit enable next, but the click is refused with the invalid_pwd
        // toast and no register request is sent.
        pwd.binding.loginPwd.setText("abcdefgh")
        assertTrue(pwd.binding.next.isEnabled)

        pwd.binding.next.performClick()
        assertEquals(app.getString(R.string.invalid_pwd), ShadowToast.getTextOfLatestToast())
        assertTrue(sent.none { it.first == "/app/v1/auth/register" })
    }

    /** A stored session that the cloud no longer knows is dropped and the login guide opens. */
    @Test
    fun lostSessionIsSignedOutToTheLoginGuide() {
        // The stored token is valid, while the screen is handed "expired" with mode 3, so the
        // cloud rejects the session behind the request.
        LoginManager.saveToken(cloud.addAccount("13600136003", "abc12345"))
        val pwd = open(MxRouter.build("/page_account/PasswordActivity")
            .withString("account", "13600136003").withInt("mode", 3).withString("token", "expired")) as PasswordActivity
        pwd.binding.loginPwd.setText("abc12345")
        pwd.binding.next.performClick()
        // The sign-out clears the login, and the app then routes to the login guide.
        waitFor("sign-out") { !LoginManager.isLogin() }

        assertRoutedTo("/page_start/LoginGuideActivity")
    }
}
