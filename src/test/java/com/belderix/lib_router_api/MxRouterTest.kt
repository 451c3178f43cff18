/*
 * Drives MxRouter against Robolectric's application and reads each started intent back from the
 * shadow application. In each test, MxRouter.init comes first, then a RouterMeta is put straight
 * into WareHouse.pathMap, then a navigation is built by path. The first test covers string extras
 * and the toast shown for an unregistered path. The second covers intent flags when navigating
 * from the application context.
 */
package com.belderix.lib_router_api

import android.app.Application
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_annotation.RouterMeta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MxRouterTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun registeredPathOpensItsActivityWithExtrasAndUnknownPathShowsToast() {
        MxRouter.init(app)
        // Registers the path directly in WareHouse.pathMap, with AppCompatActivity as the target
        // class and the route type "type.Activity".
        WareHouse.pathMap["/test/Screen"] =
            RouterMeta.create("/test/Screen", "type.Activity", AppCompatActivity::class.java, null)

        MxRouter.build("/test/Screen").withString("id", "42").navigation(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AppCompatActivity::class.java.name, started.component?.className)
        assertEquals("42", started.getStringExtra("id"))

        // An unregistered path must start no activity, and the toast it shows must name the path.
        MxRouter.build("/test/Missing").navigation(app)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/test/Missing"))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aRouteWithItsOwnFlagFromTheApplicationStillStartsInANewTask() {
        MxRouter.init(app)
        WareHouse.pathMap["/test/Screen"] =
            RouterMeta.create("/test/Screen", "type.Activity", AppCompatActivity::class.java, null)

        MxRouter.build("/test/Screen").withFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(app)
        val flags = shadowOf(app).nextStartedActivity.flags
        // A start from an application context needs NEW_TASK, so the router must add it on top of
        // the caller's CLEAR_TOP rather than replace it; both bits are checked.
        assertTrue(flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
