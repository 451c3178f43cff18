package com.belderix.page.ota

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.R as BaseR
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.WebSocketMange
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.page.ScreenTestKit.app
import com.belderix.page.ScreenTestKit.findText
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.page.ota.ui.OTAFogActivity
import com.belderix.page.ota.ui.OTAListActivity
import com.belderix.page.ota.ui.OtaMeshActivity
import com.belderix.standin.cloud.CloudStandIn
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import qk.sdk.mesh.meshsdk.MeshHelper
import standin.mesh.MeshDeviceStandIn

/** J22: the upgrade list, then a mesh upgrade (Bluetooth firmware-upgrade procedure) or a fog upgrade (the cloud). */
@RunWith(RobolectricTestRunner::class)
class OtaTest {
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn().start()
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    private var screen: ActivityController<out Activity>? = null

    @After
    fun closeScreen() {
        // the upgrade screen gives the proxy link (or the push socket) back and lets go of the upgrade
        screen?.destroy()
        MeshHelper.stopScan()
        DeviceHome.closeMainScreen()
    }

    private fun firmwareOf(iotId: String) = synchronized(cloud.lock) { cloud.store.devices[iotId]!!["firmware_version"] }

    /** The owner taps the device in the upgrade list; the upgrade screen it opens. */
    private fun <T : Activity> fromList(screenClass: Class<T>, name: String = "CT ceiling light", beforeOpen: () -> Unit = {}): T {
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER
        val list = route<OTAListActivity>(MxRouter.build("/page/ota/OTAListActivity"))
        tapText(list.window.decorView, name)
        beforeOpen()
        return Robolectric.buildActivity(screenClass, shadowOf(app).nextStartedActivity).setup().also { screen = it }.get()
    }

    /** Runs [block] while the cloud answers the requests under [path] with a server error. */
    private fun whileFailing(path: String, block: () -> Unit) {
        val routes = cloud.http.dispatcher
        cloud.http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith(path)) MockResponse().setResponseCode(500) else routes.dispatch(request)
        }
        try {
            block()
        } finally {
            cloud.http.dispatcher = routes
        }
    }

    /**
     * The owner opens the lamp's upgrade from the upgrade list; Bluetooth is on and the main screen
     * below keeps scanning.
     */
    private fun openUpgrade(home: DeviceHome, iotId: String): OtaMeshActivity {
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        MeshHelper.startScan()
        val ota = fromList(OtaMeshActivity::class.java) {
            // renamed meanwhile: the screen shows the new name once the device (and its uuid) has come
            cloud.api(home.token, "POST", "/app/v3/device/batchSet", mapOf("home_id" to home.homeId, "device" to listOf(mapOf("iotid" to iotId, "nick_name" to "Desk lamp"))))
        }
        waitUntil("the new version and the device") {
            findText(ota.window.decorView, "Desk lamp") != null && ota.binding.productVersion.text.contains("1.1.0")
        }
        ota.binding.btnNext.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.btn_right)!!.performClick()
        return ota
    }

    @Test
    fun j22_meshUpgradeSendsTheImageAndReportsTheNewVersion() {
        val home = DeviceHome(cloud)
        val (iotId, lamp) = home.pairLight("C0:00:00:00:22:01", 0x0002)
        cloud.releaseFirmware("pk_ct_light", "1.1.0", ByteArray(3000) { it.toByte() }, "Smoother dimming", otaType = 2)
        home.connectMesh()

        openUpgrade(home, iotId)
        // the device is told over mesh, found again by its address, connected over GATT, sent the
        // downloaded image; then the app reports the version it now runs
        DeviceHome.idleUntil { firmwareOf(iotId) == "1.1.0" }
        assertTrue(MeshSDKManage.isConnectProxy)
        // the lamp restarting on its new image ends the link; that is no connection failure
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(findText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.connect_failed)) == null)
    }

    @Test
    fun j22_fogUpgradeIsConfirmedWithTheCloud() {
        val home = DeviceHome(cloud)
        // another product than the mesh upgrades' (the cloud is shared by this class's tests)
        val (iotId, _) = home.pairLight("C0:00:00:00:22:21", 0x0002, productKey = "pk_rgbcw_light")
        cloud.releaseFirmware("pk_rgbcw_light", "1.2.0", ByteArray(64) { it.toByte() }, "Richer colours")

        val fog = fromList(OTAFogActivity::class.java, "Colour bulb")
        waitUntil("the device and its new version") {
            fog.binding.productVersion.text.toString() == "1.2.0" && fog.binding.productName.text.toString() == "Colour bulb"
        }
        // the main screen below holds the web socket the device's progress comes over
        WebSocketMange.url = cloud.socket.url
        WebSocketMange.initSocketAndConnect()
        fog.binding.btnNext.performClick()
        waitUntil("the device upgraded") { firmwareOf(iotId) == "1.2.0" }
        // once the new version has come, the button closes the finished upgrade
        waitUntil("the upgrade done") { fog.binding.btnNext.performClick(); fog.isFinishing }
        WebSocketMange.closeWebSocket()
    }

    @Test
    fun aFailedImageDownloadEndsInUpgradeFailed() {
        val home = DeviceHome(cloud)
        val (iotId, _) = home.pairLight("C0:00:00:00:22:31", 0x0002)
        cloud.releaseFirmware("pk_ct_light", "1.1.0", ByteArray(3000) { it.toByte() }, "Smoother dimming", otaType = 2)
        home.connectMesh()
        whileFailing("/firmware/") {
            openUpgrade(home, iotId)
            waitUntil("the upgrade failed") {
                findText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.upgrade_failed)) != null
            }
        }
        assertEquals("1.0.0", firmwareOf(iotId))
    }

    @Test
    fun anUpgradeStartedWithoutTheDevicesDetailsEndsInConnectionFailed() {
        val home = DeviceHome(cloud)
        val (iotId, _) = home.pairLight("C0:00:00:00:22:41", 0x0002)
        cloud.releaseFirmware("pk_ct_light", "1.1.0", ByteArray(3000) { it.toByte() }, "Smoother dimming", otaType = 2)
        whileFailing("/app/v3/device/info") {
            val ota = fromList(OtaMeshActivity::class.java)
            waitUntil("the new version") { ota.binding.productVersion.text.contains("1.1.0") }
            ota.binding.btnNext.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.btn_right)!!.performClick()
            waitUntil("connection failed") {
                findText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.connect_failed)) != null
            }
        }
        assertEquals("1.0.0", firmwareOf(iotId))
    }

    @Test
    fun aLampOutOfRangeEndsInConnectionFailed() {
        val home = DeviceHome(cloud)
        val (iotId, lamp) = home.pairLight("C0:00:00:00:22:11", 0x0002)
        cloud.releaseFirmware("pk_ct_light", "1.1.0", ByteArray(3000) { it.toByte() }, "Smoother dimming", otaType = 2)
        MeshDeviceStandIn.removeDevice(lamp)

        openUpgrade(home, iotId)
        // no advertisement of the lamp within the two minutes the upgrade waits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(1))
        assertTrue(findText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.connect_failed)) != null)
        assertEquals("1.0.0", firmwareOf(iotId))
    }
}
