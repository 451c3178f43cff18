package com.belderix.page

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_api.Messenger
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Screen steps shared by the page tests: open what the app starts, wait for the cloud, tap texts. */
object ScreenTestKit {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper until [done] holds (network answers arrive from other threads). */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Creates and shows the activity the app started last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> openStarted(): T {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        val clazz = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(clazz, intent).setup().get()
    }

    /** Navigates a route as the app does and opens the screen it starts. */
    fun <T : Activity> route(messenger: Messenger): T {
        messenger.navigation(app)
        return openStarted()
    }

    /**
     * FileProvider keeps the roots it read per authority in a static map, while each Robolectric
     * test has its own cache directory: roots kept by an earlier test in this JVM refuse this
     * test's files ("Failed to find configured root"). Call before a test hands out a file URI.
     */
    fun forgetFileProviderRoots() {
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        synchronized(cache.get(null)!!) { (cache.get(null) as MutableMap<*, *>).clear() }
    }

    fun findText(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the view showing [text] (or its nearest ancestor that takes taps). */
    fun tapText(root: View, text: String) {
        waitUntil("\"$text\" on screen") { findText(root, text) != null }
        var view: View? = findText(root, text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        (view ?: error("\"$text\" takes no taps")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
