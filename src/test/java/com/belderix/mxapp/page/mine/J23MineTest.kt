/*
 * Drives the mine tab's screens under Robolectric against a CloudStandIn started once in the
 * companion before the first test and stopped after the last. Each test signs a phone-number
 * account into that shared cloud, edits the account's stored record, then opens the activity by
 * its route path and reads the MineFragment's bound views. Because the cloud outlives single
 * tests, each test signs in with its own phone number.
 */
package com.belderix.mxapp.page.mine

import android.view.View
import com.belderix.mxapp.page.mine.MineScreens.app
import com.belderix.mxapp.page.mine.MineScreens.open
import com.belderix.mxapp.page.mine.MineScreens.signIn
import com.belderix.mxapp.page.mine.MineScreens.waitFor
import com.belderix.mxapp.page.mine.ui.MineActivity
import com.belderix.mxapp.page.mine.ui.SystemSettingActivity
import com.belderix.mxapp.page.mine.ui.fragment.MineFragment
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J23: the mine tab and the mine page. */
@RunWith(RobolectricTestRunner::class)
class J23MineTest {
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic
        fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Test
    fun minePageShowsTheSignedInUserUnreadMessagesAndOpensSettingsWithItsThemeMode() {
        // The returned record is the cloud's stored user, so fields set here, before the page
        // opens, are what the page loads.
        val user = signIn(cloud, "13800000023")
        user["nickname"] = "Alice"
        user["theme_mode"] = 2
        cloud.notifyUser(user["user_id"] as Int, "Welcome", "Your home is ready")

        val page = open<MineActivity>("/page/mine/MineActivity")
        val mine = page.supportFragmentManager.findFragmentById(R.id.mine_container) as MineFragment
        waitFor("user name") { mine.binding.tvName.text.toString() == "Alice" }
        waitFor("unread red point") {
            mine.binding.itemNotificationCenter.findViewById<View>(com.belderix.module_base.R.id.view_red_point)!!.visibility == View.VISIBLE
        }

        mine.binding.itemSetting.performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(SystemSettingActivity::class.java.name, settings.component!!.className)
        // The settings page gets the user's theme_mode, 2 here, as the "night.mode" extra.
        assertEquals(2, settings.getIntExtra("night.mode", -1))

        mine.binding.layoutClose.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aBlankNicknameShowsTheAccountAsAPhoneNumber() {
        // With an empty nickname the name falls back to the phone number with its middle four
        // digits masked: 13800000123 becomes 138****0123.
        signIn(cloud, "13800000123")["nickname"] = ""

        val mine = (open<MineActivity>("/page/mine/MineActivity")).supportFragmentManager
            .findFragmentById(R.id.mine_container) as MineFragment
        // Waits only for some text to appear, then checks the exact masked form.
        waitFor("account name") { mine.binding.tvName.text.isNotEmpty() }
        assertEquals("138****0123", mine.binding.tvName.text.toString())
    }
}
