/*
 * Signs in through a DeviceHome, prepares the cloud with a bound lamp, a second home, an alarm, an
 * app release and a favorite, then starts the app through its splash and checks the main screen's
 * reactions in order. Later checks depend on earlier ones: the upgrade dialog is answered before
 * the MQTT report, and the lamp must show before it can disappear after its unbinding. Polling
 * with waitUntil and short idleFor steps covers answers that come back on network threads, and the
 * MQTT report is published only after the app has subscribed. The test ends by switching homes and
 * destroying the main screen itself.
 */
package com.belderix.mxapp.page.start

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import com.belderix.lib_scan.activity.ScanActivity
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.page.mine.ui.fragment.MineFragment
import com.belderix.mxapp.page.room.ui.RoomFragment
import com.belderix.mxapp.page.scene.ui.fragment.SceneFragment
import com.belderix.mxapp.page.start.ui.MainActivity
import com.belderix.mxapp.page.start.ui.StartActivity
import com.belderix.page.ScreenTestKit.app
import com.belderix.page.ScreenTestKit.findText
import com.belderix.page.ScreenTestKit.forgetFileProviderRoots
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.page.smarthome.ui.SmartHomeFragment
import com.belderix.standin.cloud.CloudStandIn
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J5: signed in, the app starts on the main screen: its four tabs, the home switcher, the add menu,
 * the unread badge, an offered app upgrade, and a device's state following the cloud's MQTT report.
 */
@RunWith(RobolectricTestRunner::class)
class J5MainScreenTest {

    /**
     * Each test class starts its own cloud and stops it after its last test.
     */
    companion object {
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
     * A getter, so each use returns the shadow of the main looper afresh.
     */
    private val idle get() = shadowOf(Looper.getMainLooper())

    private fun startApp(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // One second of looper time lets the splash decide where to go.
        idle.idleFor(Duration.ofSeconds(1))
        val intent = shadowOf(splash).nextStartedActivity
        // A signed-in start must route straight to MainActivity.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Fails unless exactly one fragment is visible, which is how the current tab is found.
     */
    private fun shown(main: MainActivity): Fragment = main.supportFragmentManager.fragments.single { it.isVisible }

    /**
     * Consumes the activity's recorded start, so each call sees a newer one or null.
     */
    private fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun mainScreenFollowsTheHomesTheCloudAndItsMenus() {
        val home = DeviceHome(cloud)
        // Binds a wall switch into the signed-in home and keeps the iotid the cloud assigns to it.
        val lamp = (cloud.api(home.token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to home.homeId, "product_key" to "pk_wall_switch", "device_name" to "Lamp")) as Map<*, *>)["iotid"] as String
        cloud.api(home.token, "PUT", "/app/v1/device/updateNickname", mapOf("iotid" to lamp, "nickname" to "Lamp"))
        @Suppress("UNCHECKED_CAST")
        val cabin = cloud.api(home.token, "POST", "/app/v3/home/create", mapOf("name" to "Cabin", "room_names" to listOf("Loft"))) as Map<String, Any?>
        // An unread alarm for the lamp, which the main screen should show as a badge.
        cloud.publishDeviceAlarm(lamp, "Alarm", 1, "Smoke", "Smoke in the hall")
        // Offers version 9.9.9 with code 999 and a 2048-byte package; the bytes are 0 to 127 and
        // then wrap to negative values.
        cloud.releaseApp("9.9.9", 999, "Faster start", false, ByteArray(2048) { it.toByte() })
        cloud.api(home.token, "PUT", "/app/v3/device/favorite", mapOf("iotid" to lamp, "favorite" to true))
        // Camera permission is granted so the scan entry of the add menu can start the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Allowing package installs lets the downloaded APK go on to the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Clears FileProvider's cached roots before the installer is handed a file URI from this
        // test's cache directory.
        forgetFileProviderRoots()

        val controller = startApp()
        val main = controller.get()
        val root = main.window.decorView
        // The name the DeviceHome gave its home must appear before anything else is checked.
        waitUntil("the home's name") { main.findViewById<TextView>(R.id.family_name)!!.text.toString() == "Home" }
        assert(shown(main) is SmartHomeFragment)

        // The unread alarm shows its badge; the upgrade on offer downloads the APK.
        waitUntil("the unread badge") { main.findViewById<View>(R.id.notification_red_pointer)!!.visibility == View.VISIBLE }
        val upgrade = app.getString(R.string.download_and_upgrade)
        // The upgrade arrives as a dialog only after the cloud answers, so the latest dialog is
        // polled for the button text.
        waitUntil("the upgrade offer") { ShadowDialog.getLatestDialog()?.let { findText(it.window!!.decorView, upgrade) } != null }
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, upgrade)
        // The download is named after the version code, and its length must equal the 2048 bytes
        // released.
        waitUntil("the APK") { File(main.externalCacheDir, "999.apk").length() == 2048L }
        // The installer is recognised by the intent's package-archive MIME type.
        waitUntil("the installer") { shadowOf(main).nextStartedActivity?.type == "application/vnd.android.package-archive" }

        // The lamp's report over MQTT turns its row on (frames run so that the list lays out).
        waitUntil("the lamp") { idle.idleFor(Duration.ofMillis(20)); findText(root, "Lamp") != null }
        // The on-state text must be missing before the report.
        assertEquals(null, findText(root, app.getString(R.string.opened)))
        val user = cloud.userIdOf(home.token)!!
        // The report is published only after the app's user has an MQTT subscription, so it is not
        // sent before anyone listens.
        waitUntil("the MQTT subscription") { cloud.mqtt.subscribedTopics(user).isNotEmpty() }
        cloud.publishDeviceStatus(lamp, mapOf("LightSwitch" to 1))
        waitUntil("the lamp on") { idle.idleFor(Duration.ofMillis(20)); findText(root, app.getString(R.string.opened)) != null }

        // The cloud's service message over the web socket: the lamp was unbound elsewhere, the tab drops it.
        cloud.api(home.token, "POST", "/app/v3/device/unbind", mapOf("iotids" to listOf(lamp)))
        // Retried until the message reaches at least one web socket, since the app may not have
        // connected yet.
        waitUntil("the web socket") { cloud.pushServiceMessage(home.homeId, "DEVICE_UNBIND") > 0 }
        waitUntil("the lamp gone") { idle.idleFor(Duration.ofMillis(20)); findText(root, "Lamp") == null }

        // The four tabs.
        for ((tab, fragment) in listOf(R.id.tab_room to RoomFragment::class, R.id.tab_scene to SceneFragment::class,
            R.id.tab_mine to MineFragment::class, R.id.tab_home to SmartHomeFragment::class)) {
            // Each tab is tapped in turn, and after the looper idles its fragment must be the only
            // visible one.
            main.findViewById<View>(tab)!!.performClick()
            idle.idle()
            assertEquals(fragment, shown(main)::class)
        }

        // The add menu routes to adding a device, creating a scene and the scanner.
        for ((entry, screen) in listOf(R.id.add_device to "ProductActivity", R.id.add_scene to "CreateSceneActivity",
            R.id.scan to ScanActivity::class.java.simpleName)) {
            // The add menu closes after each choice, so it is opened again for every entry.
            main.findViewById<View>(R.id.layout_add_small)!!.performClick()
            (ShadowDialog.getLatestDialog() as AppCompatDialog).findViewById<View>(entry)!!.performClick()
            idle.idle()
            // Only the class's simple name is compared, so the two screens from other modules are
            // named by string.
            assertEquals(screen, nextStarted(main)?.substringAfterLast('.'))
        }

        // The home switcher lists both homes; picking the cabin makes it current and renames the tab.
        main.findViewById<View>(R.id.family_manager)!!.performClick()
        // The home switcher is a popup held by MainActivity, and its rows are searched for the
        // cabin's name.
        tapText(main.homePop.contentView, "Cabin")
        // Both the current home id and the shown name must change before the test goes on.
        waitUntil("the cabin as current home") {
            HomeManager.CURRENT_HOME_ID == cabin["home_id"] && main.findViewById<TextView>(R.id.family_name)!!.text.toString() == "Cabin"
        }
        controller.pause().stop().destroy()
    }
}
