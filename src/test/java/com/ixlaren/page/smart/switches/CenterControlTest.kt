package com.ixlaren.page.smart.switches

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.page.ScreenTestKit.app
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.standin.cloud.CloudStandIn
import java.util.concurrent.TimeUnit
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.mesh.SimulatedMeshDevice

/** J28: what a center control switch controls (devices, groups, scenes) and the scene a key runs. */
@RunWith(RobolectricTestRunner::class)
class CenterControlTest {
    /**
     * Each test starts a main screen through its DeviceHome; closing it here keeps it from
     * outliving that test.
     */
    @After
    fun closeMainScreen() = DeviceHome.closeMainScreen()

    companion object {
        private lateinit var cloud: CloudStandIn

        // Started once for the class, so both tests share one store; each test pairs its switch
        // with its own MAC and address.
        @BeforeClass @JvmStatic fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic fun stopCloud() = cloud.stop()
    }

    /**
     * The listType extra the screen gets for each kind; keys below must hold the same three kinds,
     * and getValue throws on any other.
     */
    private val lists = mapOf("device" to "/page/centerControl/selectDevice", "group" to "/page/centerControl/selectGroup", "scene" to "/page/centerControl/selectScene")
    private val keys = mapOf("device" to "iotids", "group" to "group_ids", "scene" to "scene_ids")

    /**
     * Posts body and returns the reply's id field; the !! fails the test at once when the cloud
     * leaves it out.
     */
    private fun add(home: DeviceHome, path: String, body: Map<String, Any?>, id: String): Any =
        (cloud.api(home.token, "POST", path, body) as Map<*, *>)[id]!!

    private fun lamp(home: DeviceHome, n: Int) = add(home, "/app/v3/device/bind",
        mapOf("home_id" to home.homeId, "product_key" to "pk_ct_light", "device_name" to "lamp-${home.homeId}-$n"), "iotid")

    /**
     * Groups start empty, at group address 0xC000 + n, so group 2 gets 0xC002.
     */
    private fun group(home: DeviceHome, n: Int) = add(home, "/app/v3/device/group/create",
        mapOf("home_id" to home.homeId, "name" to "Group $n", "category_id" to 100103, "group_address" to 0xC000 + n, "iotids" to emptyList<String>()), "group_id")

    private fun scene(home: DeviceHome, name: String) = add(home, "/app/v5/scene/create", mapOf("home_id" to home.homeId, "name" to name,
        "scene_type" to "one_click", "icon_color" to "FF8800", "icon_image" to cloud.url("/images/scene-icon-1.png"), "actions" to emptyList<Any>()), "scene_id")

    /**
     * Returns the ids of the switch's row for that kind as strings, so ids compare whatever type
     * the store holds.
     */
    private fun held(switch: Any, kind: String): List<String> = synchronized(cloud.lock) {
        (cloud.store.centralControl.first { it["iotid"] == switch && it["kind"] == kind }?.get("ids") as List<*>).map { it.toString() }
    }

    private fun open(switch: Any, kind: String): CenterControlSmartListActivity = route(
        MxRouter.build("/page/switch/CenterControlSmartListActivity").withString("listType", lists.getValue(kind)).withString("iotId", switch.toString())
    )

    private fun RecyclerView.tap(position: Int, id: Int) {
        waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)!!.performClick()
    }

    private fun CenterControlSmartListActivity.lists(bound: Int, free: Int): Pair<RecyclerView, RecyclerView> {
        val inList = findViewById<RecyclerView>(R.id.ccsmart_in_list)!!
        val outList = findViewById<RecyclerView>(R.id.ccsmart_out_list)!!
        waitUntil("$bound bound and $free free") { inList.adapter!!.itemCount == bound && outList.adapter!!.itemCount == free }
        return inList to outList
    }

    /** One item bound, two free: add both, remove the first after the dialog, swap, save. */
    private fun editAndSave(home: DeviceHome, switch: Any, kind: String, bound: Any, free: List<Any>) {
        cloud.api(home.token, "POST", "/app/v3/centralControl/$kind/update", mapOf("iotid" to switch, keys.getValue(kind) to listOf(bound)))
        val screen = open(switch, kind)
        val (inList, outList) = screen.lists(1, 2)
        // Both taps hit row 0 because the first add moves the second free item up, which leaves
        // bound, free[0] and free[1] in the bound list.
        outList.tap(0, R.id.iv_add)
        outList.tap(0, R.id.iv_add)
        // Removing row 0 asks first; after the confirm it returns to the free list, leaving
        // free[0] and free[1] bound and one item free.
        inList.tap(0, R.id.iv_remove)
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.confirm))
        screen.lists(2, 1)
        // a drag of the first bound row onto the second, as the list's touch helper hands it on
        val helper = inList.getItemDecorationAt(0) as ItemTouchHelper
        // No touch gesture runs, so the callback is read from the helper's private field and
        // onMove swaps rows 0 and 1 directly.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        waitUntil("the rows") { inList.findViewHolderForAdapterPosition(1) != null }
        callback.onMove(inList, inList.findViewHolderForAdapterPosition(0)!!, inList.findViewHolderForAdapterPosition(1)!!)
        tapText(screen.window.decorView, app.getString(R.string.save))
        waitUntil("the save") { screen.isFinishing }
        // Trace: free[0] and free[1] remain after the removal and are swapped by the drag, so the
        // store holds free[1], free[0].
        assertEquals(listOf(free[1], free[0]).map { it.toString() }, held(switch, kind))
    }

    private fun homeWithSwitch(mac: String, address: Int): Triple<DeviceHome, String, SimulatedMeshDevice> {
        val home = DeviceHome(cloud)
        val (switch, device) = home.pairLight(mac, address, productKey = "pk_wall_switch")
        return Triple(home, switch, device)
    }

    @Test
    fun j28_devicesGroupsAndScenesAreBoundInTheOrderSavedAndAKeyGetsALinkageScene() {
        val (home, switch, device) = homeWithSwitch("C0:00:00:00:28:01", 0x0002)
        editAndSave(home, switch, "device", lamp(home, 1), listOf(lamp(home, 2), lamp(home, 3)))
        editAndSave(home, switch, "group", group(home, 1), listOf(group(home, 2), group(home, 3)))
        editAndSave(home, switch, "scene", scene(home, "Morning"), listOf(scene(home, "Movie"), scene(home, "Relax")))

        // The linkage rule reaches the switch over mesh, so the connection must be up before the
        // save.
        home.connectMesh()
        val relax = synchronized(cloud.lock) { cloud.store.scenes.first { it["home_id"] == home.homeId && it["name"] == "Relax" }!! }
        val pick = route<ChooseSceneActivity>(MxRouter.build("/page/device/linkage/selectScene").withString("iotId", switch)
            .withString("uuid", device.uuid).withString("attrType", "0102").withString("identifier", "KeyScene1").withString("attrValue", "01"))
        tapText(pick.window.decorView, "Relax")
        tapText(pick.window.decorView, app.getString(R.string.save))
        waitUntil("the linkage scene saved") { pick.isFinishing }
        // The vid as two upper-case hex digits, the form it takes in the attribute bytes and in
        // bind_value: vid 10 gives 0A.
        val vid = "%02X".format(relax["vid"] as Int)
        // the key's rule reached the switch over mesh: attribute type 0102 (LSB first), value 01, scene vid
        assertEquals("020101$vid", MeshParserUtils.bytesToHex(device.attributes[0x000B]!!, false))
        val config = synchronized(cloud.lock) { @Suppress("UNCHECKED_CAST") (cloud.store.devices[switch]!!["config"] as Map<String, Map<String, Any?>>)["KeyScene1"]!! }
        // The cloud keeps the key's value 01 as the number 1, with the chosen scene's id and vid
        // in extend_rule.
        assertEquals(1, (config["value"] as Number).toInt())
        assertEquals(relax["scene_id"], ((config["extend_rule"] as Map<*, *>)["scene_id"] as Number).toInt())
        assertEquals(vid, (config["extend_rule"] as Map<*, *>)["bind_value"])
    }

    @Test
    fun nothingIsSentWithoutAChangeAndAFailedSaveKeepsTheScreenOpen() {
        val (home, switch, _) = homeWithSwitch("C0:00:00:00:28:02", 0x0003)
        val bound = lamp(home, 1)
        val free = lamp(home, 2)
        cloud.api(home.token, "POST", "/app/v3/centralControl/device/update", mapOf("iotid" to switch, "iotids" to listOf(bound)))
        // Drains the recorded requests without waiting, ending at the first null, and counts
        // center-control updates; the call below discards those from seeding.
        val updates = { generateSequence { cloud.http.takeRequest(0, TimeUnit.SECONDS) }.count { "/centralControl/device/update" in it.path!! } }
        updates()

        val unchanged = open(switch, "device")
        unchanged.lists(1, 1)
        tapText(unchanged.window.decorView, app.getString(R.string.save))
        // A save with nothing changed closes the screen at once and sends no update.
        assertTrue(unchanged.isFinishing)
        assertEquals(0, updates())

        // an added lamp is a change; it leaves the home while the screen is open: the cloud refuses the save
        val screen = open(switch, "device")
        screen.lists(1, 1).second.tap(0, R.id.iv_add)
        // Removed under the lock while the screen still lists it, so the save names a device the
        // cloud no longer has.
        synchronized(cloud.lock) { cloud.store.devices.remove(free) }
        tapText(screen.window.decorView, app.getString(R.string.save))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        // The refused save shows a toast and leaves both the screen open and the stored list as
        // seeded.
        assertFalse(screen.isFinishing)
        assertEquals(listOf(bound.toString()), held(switch, "device"))
    }
}
