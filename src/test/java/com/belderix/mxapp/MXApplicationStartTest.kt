/*
 * Starts a MockWebServer before the class and sets mxapp.baseUrl to its root. MXApplication's
 * startup must then give HttpManager's Retrofit that base URL and install DefaultCrashHandler as
 * the default handler. A ping through Retrofit checks the headers added to the request: appid, the
 * app's version name, nonce, ts and sign. sign must be the lowercase hex MD5 of appId, appSecret,
 * path, nonce and ts joined in that order.
 */
package com.belderix.mxapp

import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_http.HttpManager
import com.belderix.lib_webhook.uncaught.DefaultCrashHandler
import com.belderix.module_base.utils.HttpEnvManager
import java.security.MessageDigest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class MXApplicationStartTest {

    interface PingApi {
        @GET("/app/v3/ping")
        suspend fun ping(): Map<String, Any>
    }

    companion object {
        /**
         * Kept in the companion so BeforeClass can set the property before the application is
         * created for the test.
         */
        private val cloud = MockWebServer()

        @BeforeClass
        @JvmStatic
        fun pointAppAtCloud() {
            cloud.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
            System.setProperty("mxapp.baseUrl", cloud.url("/").toString())
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() {
            System.clearProperty("mxapp.baseUrl")
            cloud.shutdown()
        }
    }

    @Test
    fun startWiresHttpToTheSettingWithSignedHeadersAndInstallsTheCrashHook() {
        val app = ApplicationProvider.getApplicationContext<MXApplication>()
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is DefaultCrashHandler)
        // Retrofit's base URL must equal the server root exactly, showing the property was read at
        // startup.
        assertEquals(cloud.url("/"), HttpManager.getRetrofit().baseUrl())

        cloud.enqueue(MockResponse().setBody("{}"))
        kotlinx.coroutines.runBlocking { HttpManager.getRetrofit().create(PingApi::class.java).ping() }

        val request = cloud.takeRequest()
        val appId = HttpEnvManager.getAppId()
        assertEquals(appId, request.getHeader("appid"))
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, request.getHeader("version"))
        // With appid a, secret s, nonce n and ts 1, the signed string is as/app/v3/pingn1.
        val signed = appId + HttpEnvManager.getAppSecret() + "/app/v3/ping" + request.getHeader("nonce") + request.getHeader("ts")
        // Each byte becomes two lowercase hex digits, so the byte 0x0a gives 0a and -1 gives ff.
        val md5 = MessageDigest.getInstance("MD5").digest(signed.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(md5, request.getHeader("sign"))
    }
}
