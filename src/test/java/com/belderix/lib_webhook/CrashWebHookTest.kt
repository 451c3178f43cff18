/*
 * Installs WebHookHelper with a DefaultCrashHandler and a DingTalkWebHook subclass whose URL
 * points at a local MockWebServer, then hands a crash to the default uncaught-exception handler.
 * The crash must start WebHookService, which the test builds and runs by hand. The posted JSON's
 * text content must carry the BadCrash first line, the account, device fields and the stack trace.
 * The crash must also be passed on to the handler that was default before init, and the process
 * must be killed. tearDown restores the original handler and stops the server.
 */
package com.belderix.lib_webhook

import android.app.Application
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_webhook.hook.DingTalkWebHook
import com.belderix.lib_webhook.service.WebHookService
import com.belderix.lib_webhook.uncaught.DefaultCrashHandler
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class CrashWebHookTest {

    private val server = MockWebServer()
    /**
     * Taken when the test object is built, so tearDown can put back the handler that other tests
     * expect.
     */
    private val platformHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(platformHandler)
        server.shutdown()
    }

    @Test
    fun uncaughtCrashIsPostedToTheWebHookAndPassedOn() {
        server.enqueue(MockResponse().setBody("{\"errcode\":0}"))
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The platform always has a default handler; the crash handler passes the crash on to it.
        var passedOn: Throwable? = null
        // Set before init, so this is the handler the crash handler must pass the crash on to, as
        // the assertSame below requires.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        WebHookHelper.setNecessaryInfo("user-42")
        WebHookHelper.init(app, DefaultCrashHandler(), object : DingTalkWebHook() {
            override fun getToken() = "robot-token"
            override fun getUrl() = server.url("/robot/send?access_token=${getToken()}").toString()
        })

        val crash = IllegalStateException("scene list broken")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        val intent = shadowOf(app).nextStartedService
        assertEquals(WebHookService::class.java.name, intent.component!!.className)
        // Robolectric records a started service without running it, so the service is built from
        // that intent and given one start command here.
        Robolectric.buildService(WebHookService::class.java, intent).create().startCommand(0, 1)

        // Waits at most five seconds for the post; a missing request fails on the not-null
        // assertion.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/robot/send?access_token=robot-token", request.path)
        val content = JSONObject(request.body.readUtf8()).getJSONObject("text").getString("content")
        assertTrue(content, content.startsWith("BadCrash\n"))
        assertTrue(content, content.contains("account=user-42\n"))
        assertTrue(content, content.contains("MODEL="))
        assertTrue(content, content.contains("java.lang.IllegalStateException: scene list broken"))
        assertSame(crash, passedOn)
        // The kill is polled for up to five seconds rather than checked once, since it may come
        // after the crash has been passed on.
        val deadline = System.currentTimeMillis() + 5000
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
