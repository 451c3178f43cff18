/*
 * Each mode is stored with changeMode and applied with init, then read back from
 * AppCompatDelegate. An empty night_mode store gives follow-system, 2 gives MODE_NIGHT_YES and 1
 * gives MODE_NIGHT_NO. A second test runs under the night qualifier and expects isDarkMode to
 * report dark.
 */
package com.belderix.module_base.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.belderix.mxapp.base.utils.SharedPrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class NightModeUtilTest {

    @Test
    fun storedModeDecidesTheAppNightMode() {
        SharedPrefsUtils.get("night_mode").clear()
        NightModeUtil.init()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())

        // changeMode only stores the value here; each check is made after init, which reads the
        // stored mode and sets AppCompatDelegate's default.
        NightModeUtil.changeMode(2)
        NightModeUtil.init()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        NightModeUtil.changeMode(1)
        NightModeUtil.init()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    @Config(qualifiers = "night")
    fun darkModeFollowsTheConfiguration() {
        assertTrue(NightModeUtil.isDarkMode(ApplicationProvider.getApplicationContext<Context>()))
    }
}
