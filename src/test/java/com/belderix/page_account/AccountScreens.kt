package com.belderix.page_account

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.widget.TopBarView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Opening account screens as the app routes them, and waiting for the cloud's answers. */
object AccountScreens {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Navigates like the login guide does and starts the screen the router opened. */
    fun open(route: Messenger): Activity {
        route.navigation(app)
        return startNext()
    }

    fun open(path: String): Activity = open(MxRouter.build(path))

    /** Starts the activity the app asked for last (through MxRouter or an activity result launcher). */
    fun startNext(): Activity {
        idle()
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen was opened")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the cloud answers on OkHttp's threads). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Taps the right-hand action of a screen's title bar (text or icon). */
    fun tapTitleBarRight(toolbar: TopBarView) {
        (toolbar.getChildAt(2) as ViewGroup).performClick()
    }

    /**
     * The app went on to [path]: the router started its screen, or, while that screen's module is
     * not in the build, told that no route matched it.
     */
    fun assertRoutedTo(path: String) {
        idle()
        if (MxRouter.checkRouteExist(path)) {
            assertTrue("no screen opened for $path", shadowOf(app).nextStartedActivity != null)
        } else {
            assertTrue("not routed to $path", ShadowToast.showedToast("There's no route matched \n Path = [$path]"))
        }
    }

    fun text(view: TextView) = view.text.toString()
}
