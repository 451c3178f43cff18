/*
 * Checks the system-settings screens: language, night mode, server environment, about, self test
 * and log out. Language and night mode are kept on the device and survive between tests, so each
 * test sets the starting value it needs, and the language test resets it afterwards. Under
 * Robolectric nothing really restarts, so a restart shows up as a route to the main activity, and
 * night mode is applied by calling NightModeUtil.init by hand. Switching the environment ends the
 * process, which exitStatusOf turns into a returned exit status by installing a SecurityManager
 * that throws on exit.
 */
package com.belderix.mxapp.page.mine

import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.AppUtil
import com.belderix.module_base.utils.HttpEnvManager
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.utils.NightModeUtil
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.page.mine.MineScreens.app
import com.belderix.mxapp.page.mine.MineScreens.assertRoutedTo
import com.belderix.mxapp.page.mine.MineScreens.open
import com.belderix.mxapp.page.mine.MineScreens.row
import com.belderix.mxapp.page.mine.MineScreens.rows
import com.belderix.mxapp.page.mine.MineScreens.signIn
import com.belderix.mxapp.page.mine.MineScreens.tapInDialog
import com.belderix.mxapp.page.mine.MineScreens.tapRight
import com.belderix.mxapp.page.mine.MineScreens.waitFor
import com.belderix.mxapp.page.mine.ui.AboutActivity
import com.belderix.mxapp.page.mine.ui.EnvironmentManagerActivity
import com.belderix.mxapp.page.mine.ui.LanguageActivity
import com.belderix.mxapp.page.mine.ui.NightModeActivity
import com.belderix.mxapp.page.mine.ui.SelfTestActivity
import com.belderix.mxapp.page.mine.ui.SystemSettingActivity
import com.belderix.standin.cloud.CloudStandIn
import java.security.Permission
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J26: settings: language, night mode, environment, about, self test, log out. */
@RunWith(RobolectricTestRunner::class)
class J26SettingsTest {
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic
        fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Test
    fun aSavedLanguageRestartsTheAppAndItsTextsFollow() {
        // Starts from English so that picking row 1 counts as a change.
        LanguageUtil.saveLanguage(0, "en")
        val page = open<LanguageActivity>("/page/mine/LanguageActivity")
        rows({ page.binding.rvLanguageList }, 3)

        row(page.binding.rvLanguageList, 1).performClick()
        // The toolbar's right button saves the choice.
        tapRight(page.binding.toolbar)

        // The saved setting becomes the pair "0" and "zh", and the app is routed back to its main
        // screen as its restart.
        assertEquals(listOf("0", "zh"), LanguageUtil.getLanguage())
        assertRoutedTo("/page_start/MainActivity")
        val settings = open<SystemSettingActivity>("/page/mine/SystemSettingActivity")
        assertEquals("简体中文", settings.binding.language.content.toString())
        assertEquals("退出登录", settings.binding.logout.text.toString())
        // The key-value store outlives this test in the JVM: the later tests' app follows the system again.
        LanguageUtil.saveLanguage(1, "")
    }

    @Test
    fun leavingTheLanguageListUnchangedClosesItButAChangeAsksToSave() {
        LanguageUtil.saveLanguage(0, "en")
        val page = open<LanguageActivity>("/page/mine/LanguageActivity")
        rows({ page.binding.rvLanguageList }, 3)

        row(page.binding.rvLanguageList, 1).performClick()
        // With an unsaved change, back shows the has_not_save popup instead of closing.
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertEquals(app.getString(R.string.has_not_save), MineScreens.findText(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.has_not_save))?.text)

        // With row 2 chosen, back closes the page, so the page treats this choice as no change
        // from the saved language.
        row(page.binding.rvLanguageList, 2).performClick()
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun nightModeIsSavedInTheCloudAndAppliedAfterTheRestart() {
        val me = signIn(cloud, "13800000026")
        // Opened with night.mode 0, the extra the settings page fills from the user's theme_mode.
        val page = open<NightModeActivity>(MxRouter.build("/page/mine/NightModeActivity").withInt("night.mode", 0))

        // Turns off following the system, picks night mode, then saves with the toolbar's right
        // button.
        page.binding.modeChangeWithSystem.performClick()
        page.binding.nightMode.performClick()
        tapRight(page.binding.toolbar)

        // Night mode is stored in the cloud as theme_mode 2.
        waitFor("theme saved") { me["theme_mode"] == 2 }
        waitFor("restart offer") { MineScreens.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.restart)) != null }
        tapInDialog(app.getString(R.string.restart))
        assertRoutedTo("/page_start/MainActivity")
        // No real restart happens here, so init is called by hand to apply the saved mode as a
        // restarted app would.
        NightModeUtil.init()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun switchingTheEnvironmentSavesItSignsOutAndEndsTheProcess() {
        signIn(cloud, "13800000126")
        val page = open<EnvironmentManagerActivity>("/page/mine/EnvironmentManagerActivity")

        page.binding.dev.performClick()
        // Confirming ends the process; exitStatusOf catches the exit so the test can go on
        // checking.
        val status = exitStatusOf { tapInDialog(app.getString(R.string.confirm)) }

        // The test expects the exit status to equal this process's id.
        assertEquals(Process.myPid(), status)
        assertEquals(HttpEnvManager.HttpService.DEV.appId, HttpEnvManager.getAppId())
        // Switching also clears the stored login token.
        assertEquals("", LoginManager.getToken())
    }

    @Test
    fun aboutShowsTheVersionAndTheNewerRelease() {
        signIn(cloud, "13800000226")
        // Publishes a newer release; the about page shows the installed version at once and the
        // release's version once loaded.
        cloud.releaseApp("1.0.1", 1000002, "Faster start", false, ByteArray(16))

        val page = open<AboutActivity>("/page/mine/AboutActivity")

        assertEquals(AppUtil.getVersionName(), page.binding.appVersion.text.toString())
        waitFor("new version") { page.binding.newAppVersion.text.toString() == "1.0.1" }
    }

    @Test
    fun selfTestShowsTheVersionAndTheCloudInUse() {
        val page = open<SelfTestActivity>("/page/mine/SelfTestActivity")

        assertEquals("${AppUtil.getVersionName()}, ${AppUtil.getVersionCode()}", page.binding.version.text.toString())
        // The environment text names the loopback port the cloud listens on, which shows the app
        // is pointed at it.
        assertTrue(page.binding.httpEnv.text.contains("127.0.0.1:${cloud.http.port}"))
    }

    @Test
    fun loggingOutEndsTheSessionInTheCloudAndTheApp() {
        signIn(cloud, "13800000326")
        // Read before logging out, so the old token can be checked against the cloud afterwards.
        val token = LoginManager.getToken()
        val page = open<SystemSettingActivity>("/page/mine/SystemSettingActivity")

        page.binding.logout.performClick()
        tapInDialog(app.getString(R.string.confirm))

        waitFor("sign-out") { !LoginManager.isLogin() }
        // null means the cloud no longer maps the old token to a user, so the session ended there
        // too.
        assertEquals(null, cloud.userIdOf(token))
        assertRoutedTo("/page_start/LoginGuideActivity")
    }

    /** Runs [block], which ends the process, with the exit turned into an exception; returns the exit status. */
    private fun exitStatusOf(block: () -> Unit): Int? {
        // Exit extends SecurityException, which is unchecked, so it can leave checkExit and unwind
        // through block to the catch below.
        class Exit(val status: Int) : SecurityException()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Every other permission check passes, so only exit is refused, and the finally block
             * may set the previous manager back.
             */
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        return try {
            block()
            // If block returns without exiting, the result is null, which fails the caller's
            // equality check.
            null
        } catch (e: Exit) {
            e.status
        } finally {
            // Restored in finally so later tests do not run under the throwing manager, even if
            // block throws something else.
            System.setSecurityManager(previous)
        }
    }
}
