package com.belderix.mxapp.page.device

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.standin.cloud.CloudStandIn
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevicePanelTest {
    /**
     * Runs after every test, so the next test's DeviceHome starts with no main screen, mesh link
     * or MQTT client left over.
     */
    @After
    fun closeMainScreen() = DeviceHome.closeMainScreen()

    companion object {
        // One cloud serves all tests of the class; each DeviceHome signs up a new account on it,
        // so tests do not share homes.
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic fun stopCloud() = cloud.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Depth-first search of the view tree; returns the first WebView met, or null when the tree
     * holds none.
     */
    private fun innerWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { innerWebView(view.getChildAt(it)) }
        else -> null
    }

    /** Opens [route] for [bean] and waits until the panel bundle (downloaded, unpacked) is loaded. */
    private fun openPanel(route: String, bean: DeviceBean): WebView {
        // The router only starts an intent, which Robolectric records without creating the screen,
        // so the next lines take the recorded intent and build that activity class here, with the
        // device bean in its extras.
        MxRouter.build(route).withParcelable("device.bean", bean).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // The !! fails the test at once if the panel screen holds no WebView.
        val web = innerWebView(Robolectric.buildActivity(type, intent).setup().get().window.decorView)!!
        // The wait ends once the loaded URL points at the light product's unpacked index page,
        // which is followed by a query string.
        DeviceHome.idleUntil { shadowOf(web).lastLoadedUrl?.contains("/H5/pk_ct_light/dist/index.html?") == true }
        return web
    }

    /** The page calls [method] through the DSBridge object; returns the answer its callback [cb] gets. */
    private fun pageCall(web: WebView, method: String, data: Any?, cb: String): JSONObject {
        // The screen registers its bridge under the name _dsbridge. Its call method takes the
        // method name and a JSON string that holds the arguments under data and the callback name
        // under _dscbstub, as a page script would send them.
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        bridge.javaClass.getMethod("call", String::class.java, String::class.java)
            .invoke(bridge, method, JSONObject().put("data", data).put("_dscbstub", cb).toString())
        var answer: String? = null
        DeviceHome.idleUntil {
            // Answers arrive as JavaScript that the app evaluates. Only a script naming this
            // callback in quotes counts, so an earlier answer for another callback is not taken.
            answer = shadowOf(web).lastEvaluatedJavascript?.takeIf { it.contains("\"$cb\"") }
            answer != null
        }
        // The answer JSON is the argument of an f( ... ) call wrapped in braces; cutting after the
        // first {f( and before the last ); leaves just the JSON object.
        return JSONObject(answer!!.substringAfter("{f(").substringBeforeLast(");}"))
    }

    /**
     * The property map is sent as a JSON string inside data, and pageCall wraps that again, so the
     * page's argument is nested twice.
     */
    private fun lightSwitchOn() = JSONObject().put("data", JSONObject().put("LightSwitch", 1).toString()).toString()

    @Test
    fun j14_devicePanelReadsAndSetsTheDeviceProperties() {
        val home = DeviceHome(cloud)
        // The light starts switched off, because pairLight seeds attribute 0x0100 of the simulated
        // device with on.
        val (iotId, light) = home.pairLight("C0:00:00:00:01:01", 0x0002, on = 0)
        home.connectMesh()
        // The bean comes from the cloud through the app's own repository.
        val bean = runBlocking { DeviceRepository().getDevice(mapOf("iotid" to iotId)) }.data!!
        val web = openPanel("/page_device/DevicePanelActivity", bean)
        assertEquals(true, shadowOf(web).lastLoadedUrl.contains("iotId=$iotId"))

        // The read asks only for LightSwitch; it must report the off state seeded at pairing.
        val read = pageCall(web, "device.getPropertiesFull", JSONObject().put("data", org.json.JSONArray().put("LightSwitch")).toString(), "cb0")
        assertEquals(0, read.getJSONObject("LightSwitch").getInt("value"))

        val set = pageCall(web, "device.setProperties", lightSwitchOn(), "cb1")
        assertEquals(true, set.getBoolean("success"))
        // Success alone is not enough: the simulated device itself must now hold 1, which shows
        // the write went out over the mesh.
        assertEquals(1, light.attributes[0x0100]!![0].toInt())
    }

    @Test
    fun j14_groupPanelSwitchesTheLightsOfTheGroup() {
        val home = DeviceHome(cloud)
        val (iot1, light1) = home.pairLight("C0:00:00:00:02:01", 0x0002)
        val (iot2, light2) = home.pairLight("C0:00:00:00:02:02", 0x0003)
        // The group is created directly in the cloud, holding both lights and its own group
        // address.
        home.cloud.api(home.token, "POST", "/app/v3/device/group/create", mapOf(
            "home_id" to home.homeId, "name" to "Ceiling", "category_id" to 100103, "group_address" to 0xC010,
            "iotids" to listOf(iot1, iot2)
        ))
        // the group was written to its members when it was created
        listOf(light1, light2).forEach { it.subscriptions.add(0xC010) }
        home.connectMesh()
        // single() fails unless the cloud lists exactly one group for the home.
        val group = runBlocking { DeviceRepository().findGroups(mapOf("home_id" to home.homeId)) }.data!!.list!!.single()
        val web = openPanel("/page_device/GroupPanelActivity", group)

        // The group panel must report status 1 once the mesh is connected.
        assertEquals(1, pageCall(web, "device.getStatus", null, "cb0").getInt("status"))
        val set = pageCall(web, "device.setProperties", lightSwitchOn(), "cb1")
        assertEquals(true, set.getBoolean("success"))
        // One group message reaches both lights. The test waits on the second light, then expects
        // the first to have switched as well.
        DeviceHome.idleUntil { light2.attributes[0x0100]?.get(0)?.toInt() == 1 }
        assertEquals(1, light1.attributes[0x0100]!![0].toInt())
    }
}
