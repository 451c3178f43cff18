/*
 * Runs three pairing journeys against a CloudStandIn shared by the class and devices added to
 * MeshDeviceStandIn. The first pairs mesh bulbs found by auto-find one after another, the second
 * is a one-key replace of a bound device, and the third pairs a fog Wi-Fi module over its BLE
 * link. Each result is checked on several sides: pair states in PairDataCenter, the device
 * objects' own flags and keys, and what the cloud returns through device, rooms and roomId. The
 * product registered under PID ties each bulb's advert to the catalogue. Each test signs in with
 * its own account, and PairScreens is reset after each test.
 */
package com.belderix.page_pair

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.page_pair.PairScreens.open
import com.belderix.page_pair.PairScreens.rows
import com.belderix.page_pair.PairScreens.startNext
import com.belderix.page_pair.PairScreens.tapRow
import com.belderix.page_pair.PairScreens.waitFor
import com.belderix.page_pair.ui.AutoFindFragment
import com.belderix.page_pair.ui.PairFailedActivity
import com.belderix.page_pair.ui.PairScanActivity
import com.belderix.page_pair.ui.PairSuccessActivity
import com.belderix.page_pair.ui.PairingActivity
import com.belderix.page_pair.ui.ProductActivity
import com.belderix.page_pair.ui.ReplacePairingActivity
import com.belderix.standin.cloud.CloudStandIn
import com.belderix.standin.cloud.addFogDevice
import com.belderix.standin.cloud.addProduct
import com.belderix.standin.cloud.fogDeviceConnected
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.mesh.MeshDeviceStandIn
import standin.mesh.SimulatedMeshDevice
import standin.wifi.SimulatedFogModule

/**
 * J18: devices found by auto-find are provisioned over the mesh stand-in one after the other and
 * bound in the cloud stand-in; the success page names them and puts them in a room; a device gone
 * out of range shows the failure page; one-key replace hands an old device's place to a new one.
 */
@RunWith(RobolectricTestRunner::class)
class J18PairingTest {

    companion object {
        private lateinit var cloud: CloudStandIn
        /**
         * Catalogue product id shared by the cloud product and every bulb built by bulb().
         */
        private const val PID = 5101

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn().start()
            // the product id the devices carry in their UUID is the product's id in the catalogue
            cloud.addProduct("$PID", "Mesh bulb", 1001 to "Lighting", 100105 to "Mesh bulbs", emptyList())
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @After
    fun clear() = PairScreens.reset()

    /** A bulb in pairing mode; it reports [deviceName] as its credentials (attribute 0003). */
    private fun bulb(mac: String, deviceName: String) =
        SimulatedMeshDevice(mac, PID, attributes = mapOf(0x0003 to deviceName.toByteArray())).also { MeshDeviceStandIn.addDevice(it) }

    /**
     * Reads one device record from the cloud with the signed-in token; callers compare its fields
     * one by one.
     */
    private fun device(iotId: String) = cloud.api(PairScreens.token, "GET", "/app/v3/device/info?iotid=$iotId") as Map<*, *>

    private fun rooms() = (cloud.api(PairScreens.token, "GET", "/app/v4/room/list?home_id=${PairScreens.homeId}&page_no=1&page_size=20") as Map<*, *>)["list"] as List<*>

    /**
     * first throws if no room has that name; the id is read as a Number and converted, whatever
     * numeric type the map holds.
     */
    private fun roomId(name: String) = ((rooms().first { (it as Map<*, *>)["name"] == name } as Map<*, *>)["room_id"] as Number).toInt()

    @Test
    fun foundDevicesArePairedInTurnNamedAndRoomedAndAnUnreachableOneShowsTheFailurePage() {
        PairScreens.signInWithHome(cloud, "13900139018")
        val a = bulb("A4:C1:38:00:00:01", "bulb-a")
        val gone = bulb("A4:C1:38:00:00:02", "bulb-gone")
        val b = bulb("A4:C1:38:00:00:03", "bulb-b")
        val product = open("/page_pair/ProductActivity") as ProductActivity
        val autoFind = product.supportFragmentManager.fragments.filterIsInstance<AutoFindFragment>().single()
        waitFor("three devices found") { autoFind.binding.rvDevice.adapter!!.itemCount == 3 }
        // One-key select marks all three found devices, as the size check confirms, before the
        // middle one is taken away.
        autoFind.binding.tvOneKeySelect.performClick()
        assertEquals(3, PairDataCenter.pairDeviceList.size)
        // Removed after selection but before add, so the list still holds it and its provisioning
        // is tried and fails.
        MeshDeviceStandIn.removeDevice(gone)
        autoFind.binding.tvAdd.performClick()

        val pairing = startNext() as PairingActivity
        waitFor("every device tried", 120) { pairing.binding.layoutAddedAction.visibility == View.VISIBLE }
        val states = PairDataCenter.pairDeviceList.associate { it.mac to it.pairState }
        assertEquals(mapOf(a.mac to PairState.PAIR_STATE_SUCCESS, gone.mac to PairState.PAIR_STATE_FAIL, b.mac to PairState.PAIR_STATE_SUCCESS), states)
        // The devices' own isProvisioned flags must agree with the pair states, in the order a,
        // gone, b.
        assertEquals(listOf(true, false, true), listOf(a, gone, b).map { it.isProvisioned })
        // provisioned into the home's network, with the home's key
        assertEquals(PairScreens.networkKey.uppercase(), MeshParserUtils.bytesToHex(a.networkKey, false))

        tapRow(pairing.binding.rvDevice, PairDataCenter.pairDeviceList.indexOfFirst { it.mac == gone.mac })
        val failed = startNext() as PairFailedActivity
        assertEquals("Mesh bulb", failed.binding.name.text.toString())
        assertEquals(4, failed.binding.rvDevice.adapter!!.itemCount)

        pairing.binding.tvNext.performClick()
        val success = startNext() as PairSuccessActivity
        // 2 matches the two bulbs that paired.
        waitFor("rooms") { success.binding.rvDevice.adapter!!.itemCount == 2 }
        // Only the first row's device is renamed to DeskLamp; the other keeps the product name, as
        // the last check shows.
        rows(success.binding.rvDevice)[0].findViewById<View>(R.id.name)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.belderix.module_base.R.id.dialog_edittext)!!.setText("DeskLamp")
        dialog.findViewById<View>(com.belderix.module_base.R.id.btn_right)!!.performClick()
        val study = roomId("Study")
        // The room rows are TextViews; after Study is picked and the toolbar action tapped, every
        // bound device must end up in Study.
        rows(success.binding.roomList).first { (it as TextView).text == "Study" }.performClick()
        ((success.binding.toolbar.getChildAt(2)) as ViewGroup).performClick()

        // These records, fetched before the save completes, are used only for device_name;
        // nicknames are fetched again after the wait.
        val bound = PairDataCenter.bindSuccessIotId.values.map { device(it) }
        waitFor("saved") { PairDataCenter.bindSuccessIotId.values.all { (device(it)["room_id"] as Number).toInt() == study } }
        assertEquals(setOf("bulb-a", "bulb-b"), bound.map { it["device_name"] }.toSet())
        assertEquals(setOf("DeskLamp", "Mesh bulb"), PairDataCenter.bindSuccessIotId.values.map { device(it)["nick_name"] }.toSet())
    }

    @Test
    fun oneKeyReplaceGivesTheOldDevicesRoomAndNameToTheNewOne() {

        PairScreens.signInWithHome(cloud, "13900139019")
        // The old device is bound straight through the cloud and then given a nickname and the
        // Study room, the two things the replace must carry over.
        val old = cloud.api(PairScreens.token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to PairScreens.homeId, "product_key" to "$PID", "device_name" to "old-bulb")) as Map<*, *>
        val oldIotId = old["iotid"] as String
        val study = roomId("Study")
        cloud.api(PairScreens.token, "POST", "/app/v3/device/batchSet", mapOf("home_id" to PairScreens.homeId,
            "device" to listOf(mapOf("iotid" to oldIotId, "nick_name" to "Reading lamp", "room_id" to study))))
        val fresh = bulb("A4:C1:38:00:00:09", "new-bulb")

        // With replaceIotId set, tapping the found device leads to ReplacePairingActivity in place
        // of the usual pairing screen.
        val scan = open(MxRouter.build("/page_pair/PairScanActivity").withString("replaceIotId", oldIotId)) as PairScanActivity
        waitFor("new device found") { scan.binding.rvDevice.adapter!!.itemCount == 1 }
        tapRow(scan.binding.rvDevice, 0)
        val replace = startNext() as ReplacePairingActivity
        // The replace screen shows the old device under the nickname set in the cloud.
        waitFor("old device shown") { replace.binding.layoutOld.name.text.toString() == "Reading lamp" }
        replace.binding.btnReplace.performClick()
        // Only one device is paired here, so index 0 is the new bulb.
        waitFor("replaced", 60) { PairDataCenter.pairDeviceList[0].pairState == PairState.PAIR_STATE_SUCCESS }

        assertEquals(true, fresh.isProvisioned)
        val devices = (cloud.api(PairScreens.token, "GET", "/app/v4/device/list?home_id=${PairScreens.homeId}&page_no=1&page_size=20") as Map<*, *>)["list"] as List<*>
        // single: after the replace, the home lists exactly one device, the new one carrying the
        // old nickname and room.
        val now = devices.single() as Map<*, *>
        assertEquals(listOf("new-bulb", "Reading lamp", study), listOf(now["device_name"], now["nick_name"], (now["room_id"] as Number).toInt()))
        // The old iot id must no longer be in the list, so the replace removed the old device
        // rather than keeping both.
        assertNull(devices.firstOrNull { (it as Map<*, *>)["iotid"] == oldIotId })
    }

    /**
     * A Wi-Fi (fog) module: the app's own scan finds its advert, FogPair pairs it over GATT with the
     * cloud's random and BLE key, it joins the cached Wi-Fi and reaches the cloud, and is bound.
     */
    @Test
    fun aFogModuleJoinsTheCachedWifiOverItsBleLinkAndIsBound() {
        PairScreens.signInWithHome(cloud, "13900139020")
        // Added inside the test, so the catalogue wait below looks for this key in particular.
        cloud.addProduct("a1b2c3d4", "Fog lamp", 1001 to "Lighting", 100106 to "Wi-Fi lights", emptyList(), linkTypeId = 10, cloudPlatform = 2)
        cloud.addFogDevice("a1b2c3d4", "01020304", "factory-secret")
        val module = SimulatedFogModule("C8:47:8C:00:00:07", "a1b2c3d4", "01020304", "factory-secret")
        // Joining Wi-Fi is wired to fogDeviceConnected, so the cloud marks the device connected
        // only after the module has the network.
        module.onJoined = { _, _ -> cloud.fogDeviceConnected("a1b2c3d4", "01020304") }
        // The cached network is set before pairing; the module's joinedWifi must equal it.
        PairSPManage.setCacheWifi("HomeNet", "secret-pass")
        MeshDeviceStandIn.addDevice(module)
        val product = open("/page_pair/ProductActivity") as ProductActivity
        val autoFind = product.supportFragmentManager.fragments.filterIsInstance<AutoFindFragment>().single()
        waitFor("catalogue") { PairDataCenter.pidProductMap.containsKey("a1b2c3d4") }
        waitFor("the module found") { autoFind.binding.rvDevice.adapter!!.itemCount == 1 }
        PairScreens.pairAllFound(autoFind, "HomeNet", "secret-pass")
        waitFor("bound", 60) { PairDataCenter.pairDeviceList[0].pairState == PairState.PAIR_STATE_SUCCESS }
        assertEquals("HomeNet" to "secret-pass", module.joinedWifi)
        // getValue throws if the module's MAC has no bound iot id, failing the test at this line.
        val bound = device(PairDataCenter.bindSuccessIotId.getValue(module.mac))
        assertEquals(listOf("a1b2c3d4", "01020304"), listOf(bound["product_key"], bound["device_name"]))
    }
}

