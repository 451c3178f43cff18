package com.belderix.mxapp.page.device

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.belderix.base_device.utils.DeviceManage
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.standin.cloud.CloudStandIn
import java.util.concurrent.TimeUnit
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONObject
import org.robolectric.shadows.ShadowLooper
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.callback.ConnectCallback
import standin.mesh.MeshDeviceStandIn
import standin.mesh.SimulatedMeshDevice

/**
 * What the start, sign-in, home and pairing jobs leave for the device pages: a signed-in user whose
 * current home (network key, attribute map) is in the cloud stand-in, and mesh lights paired in it.
 */
@Suppress("UNCHECKED_CAST")
class DeviceHome(val cloud: CloudStandIn) {
    val app: Context = ApplicationProvider.getApplicationContext()
    val token = cloud.addAccount("1380000%04d".format(++accounts), "abc12345")
    val home = cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall", "Bedroom"))) as Map<String, Any?>
    val homeId = (home["home_id"] as Number).toInt()
    val networkKey = home["network_key"] as String
    val appKey: ByteArray = MeshParserUtils.toByteArray(home["app_key"] as String)

    init {
        // no mesh link yet (the SDK outlives a test in this JVM)
        MeshDeviceStandIn.clear()
        MeshHelper.disConnect()
        ShadowLooper.idleMainLooper()
        // a fresh install: no panel bundle kept (the app's stores outlive a test in this JVM)
        DeviceManage.savePanelVersion("pk_ct_light", "")
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId
        HomeManager.CURRENT_HOME_NK = networkKey
        val attr = cloud.api(token, "GET", "/app/v3/whole/home/attr/map") as Map<String, Any?>
        HomeAttrManager.saveAttrConfig(attr["attr_map"] as String)
        // the value length of each attribute, as the start hands the map to the mesh SDK
        val attrMap = JSONObject(attr["attr_map"] as String)
        MeshHelper.setAttrConfig(attrMap.keys().asSequence().associateWith { attrMap.getJSONObject(it).getInt("value_length") })
    }

    fun rooms(): List<Map<String, Any?>> =
        (cloud.api(token, "GET", "/app/v4/room/list?home_id=$homeId") as Map<String, Any?>)["list"] as List<Map<String, Any?>>

    /** A light paired in the home (cloud binding and device keys); returns its iotid and the device. */
    fun pairLight(mac: String, address: Int, on: Int = 0): Pair<String, SimulatedMeshDevice> {
        val device = SimulatedMeshDevice(mac, productId = 0x0103, attributes = mapOf(0x0100 to byteArrayOf(on.toByte())))
        device.provisioned(MeshParserUtils.toByteArray(networkKey), 0, address, ByteArray(16) { (address + it).toByte() }, appKey)
        MeshDeviceStandIn.addDevice(device)
        val bound = cloud.api(token, "POST", "/app/v3/device/bind", mapOf(
            "home_id" to homeId, "product_key" to "pk_ct_light", "device_name" to mac.replace(":", ""),
            "uuid" to device.uuid, "mesh_uuid" to device.uuid.replace("-", ""), "mesh_address" to address,
            "device_key" to MeshParserUtils.bytesToHex(device.deviceKey, false)
        )) as Map<String, Any?>
        return bound["iotid"] as String to device
    }

    /** The app imports the home's mesh network (as on a home switch) and connects to [proxy]. */
    fun connectMesh(proxy: SimulatedMeshDevice) {
        val config = cloud.api(token, "GET", "/app/v3/mesh/config?home_id=$homeId") as Map<String, Any>
        MeshHelper.importMeshNetwork(JsonUtil.toJson(config), object : BooleanCallback() {
            override fun onResult(result: Boolean) = MeshHelper.setCurrentNetworkKey(networkKey)
        })
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        MeshHelper.connect(ExtendedBluetoothDevice(null, device = adapter.getRemoteDevice(proxy.mac)), object : ConnectCallback {
            override fun onConnectState(callbackMsg: CallbackMsg) {}
        })
        idleUntil { MeshHelper.isConnected() }
    }

    companion object {
        private var accounts = 0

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
