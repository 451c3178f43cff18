package com.belderix.mxapp.page.device

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.belderix.base_device.utils.DeviceManage
import com.belderix.module_base.MXBusinessApplication
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.base.utils.MQTTManage
import com.belderix.mxapp.page.start.ui.MainActivity
import com.belderix.standin.cloud.CloudStandIn
import java.util.concurrent.TimeUnit
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.callback.mesh.IMeshConnection
import standin.mesh.MeshDeviceStandIn
import standin.mesh.SimulatedMeshDevice

/**
 * What the start, sign-in, home and pairing jobs leave for the device pages: a signed-in user whose
 * current home (network key, attribute map) is in the cloud stand-in, and mesh lights paired in it.
 */
@Suppress("UNCHECKED_CAST")
class DeviceHome(val cloud: CloudStandIn) {
    val app: Context = ApplicationProvider.getApplicationContext()
    val token = cloud.addAccount("1390000%04d".format(++accounts), "abc12345")
    val home = cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall", "Bedroom"))) as Map<String, Any?>
    val homeId = (home["home_id"] as Number).toInt()
    val networkKey = home["network_key"] as String
    val appKey: ByteArray = MeshParserUtils.toByteArray(home["app_key"] as String)

    init {
        // no mesh network or link yet (the SDK outlives a test in this JVM)
        MeshDeviceStandIn.clear()
        MeshHelper.resetMeshNetwork()
        // no MQTT client or broker address of an earlier test's cloud either
        MQTTManage.close()
        MQTTManage.setMQTTInfo(emptyMap())
        ShadowLooper.idleMainLooper()
        // a fresh install: no panel bundle kept (the app's stores outlive a test in this JVM)
        DeviceManage.savePanelVersion("pk_ct_light", "")
        LoginManager.saveToken(token)
        // the main screen (page_start) is open under the device pages
        MXBusinessApplication.setMainActivitySimpleName("MainActivity")
        HomeManager.CURRENT_HOME_ID = homeId
        HomeManager.CURRENT_HOME_NK = networkKey
        val attr = cloud.api(token, "GET", "/app/v3/whole/home/attr/map") as Map<String, Any?>
        HomeAttrManager.saveAttrConfig(attr["attr_map"] as String)
        // the value length of each attribute, as the start hands the map to the mesh SDK
        val attrMap = JSONObject(attr["attr_map"] as String)
        MeshHelper.setAttrConfig(attrMap.keys().asSequence().associateWith { attrMap.getJSONObject(it).getInt("value_length") } +
            mapOf("0013" to 1, "0005" to 3, "000D" to 4, "000E" to 4, "000F" to 4, "0004" to 4, "0017" to 4))
    }

    fun rooms(): List<Map<String, Any?>> =
        (cloud.api(token, "GET", "/app/v4/room/list?home_id=$homeId") as Map<String, Any?>)["list"] as List<Map<String, Any?>>

    /** A light paired in the home (cloud binding and device keys); returns its iotid and the device. */
    fun pairLight(mac: String, address: Int, on: Int = 0, productKey: String = "pk_ct_light"): Pair<String, SimulatedMeshDevice> {
        val device = SimulatedMeshDevice(mac, productId = 0x0103, attributes = mapOf(0x0100 to byteArrayOf(on.toByte())))
        device.provisioned(MeshParserUtils.toByteArray(networkKey), 0, address, ByteArray(16) { (address + it).toByte() }, appKey)
        MeshDeviceStandIn.addDevice(device)
        val bound = cloud.api(token, "POST", "/app/v3/device/bind", mapOf(
            "home_id" to homeId, "product_key" to productKey, "device_name" to mac.replace(":", ""),
            "uuid" to device.uuid, "mesh_uuid" to device.uuid.replace("-", ""), "mesh_address" to address,
            "device_key" to MeshParserUtils.bytesToHex(device.deviceKey, false)
        )) as Map<String, Any?>
        return bound["iotid"] as String to device
    }

    /**
     * The main screen as the app starts with Bluetooth on: it takes the home's mesh network and
     * connects to a light of the home in range by itself.
     */
    fun connectMesh(): MainActivity {
        val application = app as Application
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        val main = startMainScreen()
        idleUntil { MeshHelper.isConnected() }
        // the screens the main screen asked for are not under test here
        while (shadowOf(application).nextStartedActivity != null) Unit
        return main
    }

    companion object {
        private var accounts = 0

        private var mainScreen: ActivityController<MainActivity>? = null

        /**
         * The main screen as the app opens it. An earlier test's main screen may still be open in this
         * JVM (the mesh SDK outlives a test): its scan listeners go first, as there is one main screen.
         */
        fun startMainScreen(): MainActivity {
            // AppCompat applies the app's night mode to every activity it still holds, those of
            // earlier tests too, whose windows are gone
            synchronized(AppCompatDelegate::class.java) {
                (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
                    .get(null) as MutableCollection<*>).clear()
            }
            (MeshHelper::class.java.getDeclaredField("meshConnection").apply { isAccessible = true }.get(null) as IMeshConnection)
                .clearScanDataListener()
            return Robolectric.buildActivity(MainActivity::class.java).setup().also { mainScreen = it }.get()
        }

        /** The main screen closes at the end of a test, and its mesh link and MQTT client with it. */
        fun closeMainScreen() {
            mainScreen?.pause()?.stop()?.destroy()
            mainScreen?.let { MQTTManage.close() }
            mainScreen = null
            ShadowLooper.idleMainLooper()
        }

        /** Runs the main looper (and lets background work finish) until [done] or 10 s pass. */
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                Thread.sleep(5)
            }
        }
    }
}
