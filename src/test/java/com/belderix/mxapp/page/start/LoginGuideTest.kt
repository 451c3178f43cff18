/*
 * Checks the login guide's agreement dialog and the protocol page. The first test clears the
 * stored agreement, agrees in one LoginGuideActivity and then opens a second one, which must show
 * no dialog and route sign-in to UserNameActivity. The second test opens ProtocolActivity with a
 * url and title and reads the url its web view last loaded.
 */
package com.belderix.mxapp.page.start

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.belderix.module_base.R
import com.belderix.module_base.utils.AgreementManager
import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.belderix.mxapp.page.start.ui.LoginGuideActivity
import com.belderix.mxapp.page.start.ui.ProtocolActivity
import com.belderix.page_account.ui.UserNameActivity
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wendu.lib_dsbridge.DWebView

/**
 * A cloud runs for the class because the screens request documents from it.
 */
@RunWith(RobolectricTestRunner::class)
class LoginGuideTest {

    companion object {
        private val cloud = CloudStandIn()

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud.start()
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Test
    fun agreementDialogShowsUntilAgreedThenSignInOpensLogin() {
        // Clearing the agreement prefs makes the first screen ask again, whatever earlier tests
        // stored.
        SharedPrefsUtils.get("agreement").edit().clear().commit()
        // Both controllers are built up front so that both can be destroyed at the end.
        val screens = List(2) { Robolectric.buildActivity(LoginGuideActivity::class.java) }
        val first = screens[0].setup().get()
        // The agreement dialog is shown through the main looper, so it is idled before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = first.supportFragmentManager.findFragmentByTag("AgreementDialog")
        assertNotNull(dialog)
        assertFalse(AgreementManager.isAgree())

        // The agree button's id comes from module_base's R, imported here as R.
        dialog!!.requireView().findViewById<View>(R.id.btn_agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AgreementManager.isAgree())
        // Agreeing both records the agreement and removes the dialog.
        assertNull(first.supportFragmentManager.findFragmentByTag("AgreementDialog"))

        // A fresh screen after the agreement must not ask again.
        val second = screens[1].setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(second.supportFragmentManager.findFragmentByTag("AgreementDialog"))
        // tv_login lives in this package's R, so it is named in full beside the imported
        // module_base R.
        second.findViewById<View>(com.belderix.mxapp.page.start.R.id.tv_login)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Sign-in must start UserNameActivity.
        assertEquals(UserNameActivity::class.java.name,
            shadowOf(second).nextStartedActivity.component?.className)
        // their document requests may answer after the test: closed screens hear nothing
        screens.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun protocolPageLoadsItsUrlIntoTheWebView() {
        // The page takes its url and its title from intent extras.
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProtocolActivity::class.java)
            .putExtra("load.url", "https://docs.example/privacy")
            .putExtra("top.bar.title", "Privacy")
        val activity = Robolectric.buildActivity(ProtocolActivity::class.java, intent).setup().get()
        val web = activity.findViewById<DWebView>(R.id.webview)
        // The loaded url must be the given one with themecolor and theme query parameters
        // appended.
        assertEquals("https://docs.example/privacy?themecolor=FF33D1FF&theme=light",
            shadowOf(web!!.view as android.webkit.WebView).lastLoadedUrl)
    }
}
