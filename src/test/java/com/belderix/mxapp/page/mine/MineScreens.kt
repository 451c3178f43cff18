package com.belderix.mxapp.page.mine

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.widget.TopBarView
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.standin.cloud.CloudStandIn
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Mine screens as the app opens them, on the cloud stand-in. */
object MineScreens {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Registers an account on the cloud and signs the app in with it; returns the user's row. */
    fun signIn(cloud: CloudStandIn, account: String): MutableMap<String, Any?> {
        val token = cloud.addAccount(account, "abc12345")
        LoginManager.saveToken(token)
        return cloud.store.users[cloud.userIdOf(token)]!!
    }

    /** Runs the main looper (with its clock, so layout passes run) until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    fun <T : Activity> open(path: String): T = open(MxRouter.build(path))

    fun <T : Activity> open(route: Messenger): T {
        route.navigation(app)
        return startNext()
    }

    /** Starts the screen the app asked for last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> startNext(): T {
        idle()
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen was opened")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    fun startedClass(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * The app went on to [path]: the router started its screen, or, while that module's route
     * table is not in the build, said that no route matched. Returns the started intent, if any.
     */
    fun assertRoutedTo(path: String): Intent? {
        idle()
        if (MxRouter.checkRouteExist(path)) {
            return shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen opened for $path")
        }
        assertEquals("There's no route matched \n Path = [$path]", ShadowToast.getTextOfLatestToast())
        return null
    }

    fun tapRight(toolbar: TopBarView) {
        toolbar.getChildAt(2).performClick()
        idle()
    }

    fun findText(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the view showing [text], or its nearest ancestor that takes taps. */
    fun tapText(root: View, text: String) {
        var view: View? = findText(root, text) ?: throw AssertionError("no view shows \"$text\"")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        (view ?: throw AssertionError("\"$text\" takes no taps")).performClick()
        idle()
    }

    /** Taps [text] in the dialog shown last. */
    fun tapInDialog(text: String) {
        val root = { (ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView }
        waitFor("\"$text\" in the dialog") { findText(root(), text) != null }
        tapText(root(), text)
    }

    fun row(list: RecyclerView, position: Int): View {
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun rows(list: () -> RecyclerView?, count: Int) = waitFor("$count rows") {
        list()?.let { it.adapter?.itemCount == count && (count == 0 || it.findViewHolderForAdapterPosition(count - 1) != null) } == true
    }
}
