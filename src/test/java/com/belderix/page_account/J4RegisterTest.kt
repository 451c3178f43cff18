/*
 * Drives the account screens under Robolectric against one CloudStandIn instance shared by the
 * whole class. It covers three flows: registering a new account, resetting a forgotten password,
 * and choosing a region code from two entry points. The @Before resets the saved LoginManager
 * token before every test. The register and reset flows both end in enterCodeThenPassword, which
 * reads the code from cloud.verificationCode, so the flow must already have asked the cloud for a
 * code for that account. Results are checked against the cloud's own records (userIdOf, a direct
 * login call) as well as the screens.
 */
package com.belderix.page_account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.HomeSPManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.page_account.AccountScreens.app
import com.belderix.page_account.AccountScreens.assertRoutedTo
import com.belderix.page_account.AccountScreens.idle
import com.belderix.page_account.AccountScreens.open
import com.belderix.page_account.AccountScreens.startNext
import com.belderix.page_account.AccountScreens.tapTitleBarRight
import com.belderix.page_account.AccountScreens.waitFor
import com.belderix.page_account.ui.PasswordActivity
import com.belderix.page_account.ui.SelectCodeActivity
import com.belderix.page_account.ui.UserNameActivity
import com.belderix.page_account.ui.VerificationCodeActivity
import com.belderix.standin.cloud.CloudError
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: register with the code the cloud sent, reset a password, pick a region code. */
@RunWith(RobolectricTestRunner::class)
class J4RegisterTest {

    companion object {
        /**
         * Assigned once in startCloud before any test runs and stopped in stopCloud; as a lateinit
         * property, reading it before startCloud runs throws.
         */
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

    /** The code screen the app opened: types the code the cloud sent, then the new password. */
    private fun enterCodeThenPassword(account: String, password: String) {
        // Peeking leaves the queued start in place, so startNext can still take it. The wait
        // covers the gap between the tap that leads here and the code screen's start.
        waitFor("code screen") { shadowOf(app).peekNextStartedActivity() != null }
        val code = startNext() as VerificationCodeActivity
        // The typed code is the one the cloud issued for this account string, so an account that
        // never requested a code does not get past the following wait.
        code.binding.etVerificationCode.setText(cloud.verificationCode(account))
        waitFor("password screen") { shadowOf(app).peekNextStartedActivity() != null }
        val pwd = startNext() as PasswordActivity
        pwd.binding.loginPwd.setText(password)
        pwd.binding.next.performClick()
        // The flow counts as done only once LoginManager.isLogin becomes true after the password
        // is submitted.
        waitFor("login") { LoginManager.isLogin() }
    }

    /**
     * Posts straight to the cloud's login path with no token, without going through the app; a
     * refused login comes back as a thrown CloudError, which the reset test relies on.
     */
    private fun login(account: String, password: String) =
        cloud.api(null, "POST", "/app/v1/auth/login", mapOf("account" to account, "password" to password))

    @Test
    fun newAccountRegistersWithTheSentCodeAndCanSignIn() {
        val login = open("/page_account/LoginActivity") as UserNameActivity
        login.binding.loginUsername.setText("13900139000")
        // The policy box is tapped before next is pressed.
        login.binding.ivPolicy.performClick()
        login.binding.next.performClick()
        enterCodeThenPassword("13900139000", "reg12345")

        // The token the cloud issues for the account and the token the app saved must resolve to
        // the same user id, tying the registered account to the app's session.
        assertEquals(cloud.userIdOf(cloud.tokenFor("13900139000")), cloud.userIdOf(LoginManager.getToken()))
        login("13900139000", "reg12345")
        // login above goes straight to the cloud, so this checks the route the app itself took at
        // the end of the flow.
        assertRoutedTo("/page_start/MainActivity")
    }

    @Test
    fun forgottenPasswordIsResetWithTheSentCode() {
        cloud.addAccount("13900139001", "old12345")
        // Opened with the account extra and mode 0; the same account must appear again, prefilled,
        // on the reset screen.
        val pwd = open(MxRouter.build("/page_account/PasswordActivity")
            .withString("account", "13900139001").withInt("mode", 0)) as PasswordActivity
        tapTitleBarRight(pwd.binding.toolbar)
        val reset = startNext() as UserNameActivity
        assertEquals("13900139001", reset.binding.loginUsername.text.toString())
        reset.binding.next.performClick()
        enterCodeThenPassword("13900139001", "new12345")

        login("13900139001", "new12345")
        // The old password must now be refused, showing that the cloud replaced the password
        // rather than adding a second one.
        assertThrows(CloudError::class.java) { login("13900139001", "old12345") }
    }

    @Test
    fun regionCodeIsPickedFromTheGuideAndFromTheLoginScreen() {
        // Opened as if from the login guide; a pick there sets the HomeSPManager flag and starts
        // the login screen directly.
        val select = open(MxRouter.build("/page_count/SelectRegionCodeActivity")
            .withString("from", "/page_start/LoginGuideActivity")) as SelectCodeActivity
        pick(select, "+54")
        assertTrue(HomeSPManager.getSelectRegionCodeState())
        val login = startNext() as UserNameActivity
        assertEquals("(+54)", login.binding.tvSelectedRegion.text.toString())

        login.binding.selectRegionCode.performClick()
        idle()
        // From the login screen the picker is started for a result. It is therefore built by hand
        // from the captured intent, and its result is fed back with receiveResult, because
        // Robolectric does not pass results between activities on its own.
        val request = shadowOf(login).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectCodeActivity::class.java, request.intent).setup().get()
        pick(picker, "+93")
        shadowOf(login).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("(+93)", login.binding.tvSelectedRegion.text.toString())
    }

    private fun pick(select: SelectCodeActivity, code: String) {
        idle()
        val list = select.findViewById<RecyclerView>(R.id.rv_region_code)!!
        // Only rows that are laid out are children of the RecyclerView, so a code whose row is not
        // laid out makes first throw NoSuchElementException.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.region_code)?.text == code }
        row.findViewById<View>(R.id.cl_region)!!.performClick()
    }
}
