/*
 * Runs under a French locale with an empty language store. getLanguage follows the system then,
 * answering the pair "1" and "en". After saveLanguage(0, "zh"), language holds "0" and "zh" and
 * isZh turns true. switchLanguage for zh must return a context whose first configured locale is
 * Chinese.
 */
package com.belderix.module_base.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.belderix.mxapp.base.utils.SharedPrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class LanguageUtilTest {

    @Test
    fun followsTheSystemUntilAFixedLanguageIsStored() {
        SharedPrefsUtils.get("language").clear()
        // French is not offered, so following the system falls back to English.
        assertEquals(listOf("1", "en"), LanguageUtil.getLanguage())
        // isZh goes by the resolved English, not the system's French.
        assertFalse(LanguageUtil.isZh())

        LanguageUtil.saveLanguage(0, "zh")

        assertEquals(listOf("0", "zh"), LanguageUtil.language)
        assertTrue(LanguageUtil.isZh())
        val context = ApplicationProvider.getApplicationContext<Context>()
        val switched = LanguageUtil.switchLanguage(context, 0, "zh")
        assertEquals("zh", switched.resources.configuration.locales[0].language)
    }
}
