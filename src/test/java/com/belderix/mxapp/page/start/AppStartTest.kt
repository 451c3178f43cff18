/*
 * Starts the app from its launcher against the cloud and steps through each screen it opens,
 * printing every visible text and saving a 1080 by 1920 picture of each. start() builds
 * StartActivity and then follows up to three more started intents, advancing the main looper's
 * clock one second between screens. show() walks the view tree for texts and then measures, lays
 * out and draws the decor view into a bitmap. Every controller is kept so it can be destroyed
 * after the test.
 */
package com.belderix.mxapp.page.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.base.utils.MQTTManage
import com.belderix.mxapp.page.start.ui.LoginGuideActivity
import com.belderix.mxapp.page.start.ui.MainActivity
import com.belderix.mxapp.page.start.ui.StartActivity
import com.belderix.standin.cloud.CloudStandIn
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The README's start command: starts the app as a phone does (MXApplication, then the launcher
 * StartActivity) against the cloud stand-in, follows the screens it opens, prints the texts on
 * each and draws each to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    companion object {
        /**
         * One cloud per test class, started before the first test and stopped after the last.
         */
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

    /**
     * Every controller start() builds, in order, so closeScreens can destroy them newest first.
     */
    private val screens = mutableListOf<ActivityController<Activity>>()

    /** The screens the start opened close with the test (the main screen's jobs end there). */
    @After
    fun closeScreens() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        // Closes the app's MQTT connection after the screens are gone.
        MQTTManage.close()
    }

    @Test
    fun appStartsOnTheSplashWithItsVersionAndRoutesOn() {
        // Stores a blank token before the start, and the screens are numbered from 1.
        LoginManager.saveToken("")
        // The last screen the start reaches must be LoginGuideActivity.
        assertEquals(LoginGuideActivity::class.java, start(1).javaClass)
    }

    @Test
    fun withAStoredLoginTheSplashOpensTheMainScreenWithItsFourTabs() {
        // The DeviceHome is created only for its effect on the app before the start, and the start
        // must then end on MainActivity, or the cast fails.
        DeviceHome(cloud)
        val main = start(11) as MainActivity
        // Tab pictures continue from step 12, so they never overwrite the start's screens 11 to
        // 14.
        var step = 12
        // Home is tapped last, so the test leaves the main screen on the tab it started on.
        for (tab in listOf(R.id.tab_room, R.id.tab_scene, R.id.tab_mine, R.id.tab_home)) {
            main.findViewById<View>(tab)!!.performClick()
            // Gives each tab a second of looper time to load before it is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            show(step++, main)
        }
    }

    /** Starts the launcher, shows each screen that opens, and returns the last. */
    private fun start(first: Int): Activity {
        // setup() takes the screen through create, start and resume before its first picture.
        var activity: Activity = Robolectric.buildActivity(StartActivity::class.java).setup().also { screens += it as ActivityController<Activity> }.get()
        val splash = show(first, activity)
        // The splash's texts must include the version string, or the assertion fails and prints
        // everything found.
        assertTrue(splash.toString(), splash.contains("V1.0.0"))
        // Follows at most three screens after the first one; the loop stops early when a second of
        // looper time starts nothing new.
        for (step in first + 1..first + 3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().also { screens += it }.get()
            show(step, activity)
        }
        // Prints the latest toast, if any.
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        return activity
    }

    private fun show(step: Int, activity: Activity): List<String> {
        // Lets pending main-thread work finish before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // A view that is not VISIBLE is skipped along with its whole subtree, so GONE and
            // INVISIBLE parts print nothing.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        println("screen $step ${activity.javaClass.simpleName}: $texts")
        // The decor view is measured and laid out at a fixed size by hand before it is drawn,
        // since draw() alone does not size it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The file is named from the step and the class, so step 3 on MainActivity writes
        // target/screens/03-MainActivity.png.
        val file = File("target/screens/%02d-%s.png".format(step, activity.javaClass.simpleName))
        // Creates target/screens when it does not yet exist.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts
    }
}
