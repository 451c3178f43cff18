/*
 * Checks HttpEnvManager starting from an empty http_env store, where PROD is the default. A saved
 * DEV changes both the host and the keys. The mxapp.baseUrl system property then replaces only the
 * base URL, while the app secret stays DEV's.
 */
package com.belderix.module_base.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpEnvManagerTest {

    @After
    fun clearSetting() {
        // Clearing the property after each test keeps the override from reaching other tests that
        // read the base URL.
        System.clearProperty("mxapp.baseUrl")
    }

    @Test
    fun savedEnvironmentPicksHostAndKeysAndTheSettingReplacesTheHostOnly() {
        SharedPrefsUtils.get("http_env").clear()
        assertEquals(HttpEnvManager.HttpService.PROD.baseUrl, HttpEnvManager.getBaseUrl())

        HttpEnvManager.saveEnv(HttpEnvManager.HttpService.DEV)
        assertEquals("https://dev.api.example", HttpEnvManager.getBaseUrl())
        assertEquals(HttpEnvManager.HttpService.DEV.appId, HttpEnvManager.getAppId())

        System.setProperty("mxapp.baseUrl", "http://127.0.0.1:8080")
        assertEquals("http://127.0.0.1:8080", HttpEnvManager.getBaseUrl())
        assertEquals(HttpEnvManager.HttpService.DEV.appSecret, HttpEnvManager.getAppSecret())
    }
}
