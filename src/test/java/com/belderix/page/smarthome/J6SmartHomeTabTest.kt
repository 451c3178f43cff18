package com.belderix.page.smarthome

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belderix.base_device.R
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.page.mine.MineScreens.app
import com.belderix.mxapp.page.mine.MineScreens.findText
import com.belderix.mxapp.page.mine.MineScreens.tapText
import com.belderix.mxapp.page.mine.MineScreens.waitFor
import com.belderix.page.smarthome.ui.SmartHomeFragment
import com.belderix.standin.cloud.CloudStandIn
import com.belderix.standin.cloud.addProduct
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qk.sdk.mesh.meshsdk.MeshHelper

/** J6: the home tab shows the favourite device and scene, switches the device and runs the scene. */
@RunWith(RobolectricTestRunner::class)
class J6SmartHomeTabTest {
    @After
    fun closeMainScreen() = DeviceHome.closeMainScreen()

    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic
        fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    /**
     * Binds a wall switch and sets its nickname to name, which is the label the tab shows and the
     * test taps.
     */
    private fun bind(token: String, homeId: Int, name: String): String {
        val iotId = (cloud.api(token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to name)) as Map<*, *>)["iotid"] as String
        cloud.api(token, "PUT", "/app/v1/device/updateNickname", mapOf("iotid" to iotId, "nickname" to name))
        return iotId
    }

    @Test
    fun theTabShowsFavouritesSwitchesADeviceAndRunsAScene() {
        val token = cloud.addAccount("13800000006", "abc12345")
        // home_id is read as any Number and converted to Int, so the check does not depend on the
        // numeric type the reply was parsed into.
        val homeId = ((cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Number).toInt()
        val lamp = bind(token, homeId, "Lamp")
        val fan = bind(token, homeId, "Fan")
        cloud.api(token, "PUT", "/app/v3/device/favorite", mapOf("iotid" to lamp, "favorite" to true))
        cloud.api(token, "POST", "/app/v5/scene/create", mapOf("home_id" to homeId, "name" to "Breeze", "icon_image" to "", "icon_color" to "",
            "scene_type" to "one_click", "favorite" to true, "actions" to listOf(mapOf("uri" to "mx/action/device/property/set",
                "params" to mapOf("iotid" to fan, "propertys" to listOf(mapOf("identifier" to "LightSwitch", "value" to 1)))))))
        // The lamp starts off, so no opened label shows until it is switched on.
        cloud.publishDeviceStatus(lamp, mapOf("LightSwitch" to 0))
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId
        val commands = CopyOnWriteArrayList<Pair<String, Any?>>()
        cloud.onDeviceCommand = { iotId, items -> commands += iotId to items["LightSwitch"] }

        // The main screen's first tab, hosted as the main screen hosts it (the looper's clock runs, so lists lay out).
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment before returning, so its views exist for the waits
        // below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SmartHomeFragment()).commitNow()
        val root = activity.window.decorView
        waitFor("favourite device and scene") { findText(root, "Lamp") != null && findText(root, "Breeze") != null }
        assertEquals(null, findText(root, app.getString(R.string.opened)))

        // No mesh link here: the switch goes through the cloud, and the tab shows the lamp on.
        tapText(root, "Lamp")
        waitFor("lamp switched") { commands.isNotEmpty() }
        // The first command must target the lamp with LightSwitch 1; the value is compared as an
        // Int whatever number type arrived.
        assertEquals(lamp to 1, commands.first().let { it.first to (it.second as Number).toInt() })
        waitFor("lamp shown on") { findText(root, app.getString(R.string.opened)) != null }

        // Running the favourite scene reaches the cloud, which switches the fan.
        tapText(root, "Breeze")
        // The scene's only action sets the fan's LightSwitch to 1, so any command for the fan
        // shows that the scene ran.
        waitFor("scene ran") { commands.any { it.first == fan } }
    }

    /** With the home's lights in range the main screen connects by itself; a tap flips each light over mesh. */
    @Test
    fun aTapOnTheMainScreenFlipsEachLightOverMeshWithNoCloudCommand() {
        val home = DeviceHome(cloud)
        // Desk starts off and Shelf starts on, so each tap must flip its own light to the other
        // state.
        val (desk, deskLight) = home.pairLight("C0:00:00:00:06:01", 0x0002, on = 0, productKey = "pk_wall_switch")
        val (shelf, shelfLight) = home.pairLight("C0:00:00:00:06:02", 0x0003, on = 1, productKey = "pk_wall_switch")
        listOf(desk to "Desk", shelf to "Shelf").forEach { (iotId, name) ->
            cloud.api(home.token, "PUT", "/app/v3/device/favorite", mapOf("iotid" to iotId, "favorite" to true))
            cloud.api(home.token, "PUT", "/app/v1/device/updateNickname", mapOf("iotid" to iotId, "nickname" to name))
        }
        val commands = CopyOnWriteArrayList<String>()
        cloud.onDeviceCommand = { iotId, _ -> commands += iotId }

        val root = home.connectMesh().window.decorView
        waitFor("the lights") { findText(root, "Desk") != null && findText(root, "Shelf") != null }
        tapText(root, "Desk")
        // The looper is idled until the desk light's attribute 0x0100 reads 1 in its first byte;
        // for the shelf it must read 0.
        DeviceHome.idleUntil { deskLight.attributes[0x0100]!![0].toInt() == 1 }
        tapText(root, "Shelf")
        DeviceHome.idleUntil { shelfLight.attributes[0x0100]!![0].toInt() == 0 }
        // No device command reached the cloud, so both switches went over mesh.
        assertEquals(emptyList<String>(), commands)
    }

    /** Wi-Fi plugs are reached through the cloud only: with the mesh linked they still show their own state. */
    @Test
    fun wiFiPlugsShowTheirStateAndSwitchThroughTheCloudWhileTheMeshIsLinked() {
        val home = DeviceHome(cloud)
        // Adds a product used only by this test, with one bool LightSwitch property defaulting to
        // 0 and link type 8.
        cloud.addProduct("pk_j6_wifi_plug", "Wi-Fi plug", 1003 to "Sockets", 100301 to "Smart plugs",
            listOf(mapOf("identifier" to "LightSwitch", "name" to "Switch", "type" to "bool", "default" to 0)), linkTypeId = 8)
        (1..3).forEach { home.pairLight("C0:00:00:00:06:1$it", 0x0010 + it) }
        val (kettle, lamp) = listOf("Kettle", "Lamp").map { name ->
            val iotId = (cloud.api(home.token, "POST", "/app/v3/device/bind", mapOf("home_id" to home.homeId,
                "product_key" to "pk_j6_wifi_plug", "device_name" to "plug$name")) as Map<*, *>)["iotid"] as String
            cloud.api(home.token, "PUT", "/app/v1/device/updateNickname", mapOf("iotid" to iotId, "nickname" to name))
            cloud.api(home.token, "PUT", "/app/v3/device/favorite", mapOf("iotid" to iotId, "favorite" to true))
            iotId
        }
        // The Lamp plug is reported offline before the screen opens.
        cloud.publishDeviceOnline(lamp, false)
        val commands = CopyOnWriteArrayList<String>()
        cloud.onDeviceCommand = { iotId, _ -> commands += iotId }

        val root = home.connectMesh().window.decorView
        waitFor("the plugs") { findText(root, "Kettle") != null && findText(root, "Lamp") != null }
        tapText(root, "Kettle")
        waitFor("kettle shown on") { findText(root, app.getString(R.string.opened)) != null }
        // Only the kettle may have been commanded.
        assertEquals(listOf(kettle), commands)
        // The parent row of the Lamp text holds that plug's status view, which must read offline.
        val lampStatus = (findText(root, "Lamp")!!.parent as ViewGroup).findViewById<TextView>(R.id.tv_status)!!
        assertEquals(app.getString(R.string.offline), lampStatus.text.toString())
        // The mesh link must still be up after the plug was switched through the cloud.
        assertEquals(true, MeshHelper.isConnected())
    }
}
