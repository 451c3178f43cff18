/*
 * Exercises group creation and editing under Robolectric, using one CloudStandIn shared by the
 * class and a DeviceHome per test that pairs lights into a home and connects the mesh. The main
 * path runs from the product list through the chooser dialog, CreateGroupV2Activity and the write
 * dialog. It then compares the cloud's group record with each device's subscriptions, and goes
 * through the detail screen and GroupEditActivity to drop a member. The other two tests start the
 * create and edit screens from hand-built intents. They check that an unreachable lamp, or a group
 * that fails to load, leaves devices unsubscribed. Cloud rows are read under cloud.lock, and
 * DeviceHome's main screen is closed after every test.
 */
package com.belderix.page_group

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belderix.base_device.ui.WriteRuleProcessDialog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.page.ScreenTestKit.app
import com.belderix.page.ScreenTestKit.findText
import com.belderix.page.ScreenTestKit.openStarted
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.page_group.ui.CreateGroupV2Activity
import com.belderix.page_group.ui.GroupDetailActivity
import com.belderix.page_group.ui.GroupDeviceListDialog
import com.belderix.page_group.ui.GroupEditActivity
import com.belderix.page_group.ui.GroupProductActivity
import com.belderix.standin.cloud.CloudStandIn
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.mesh.MeshDeviceStandIn

@RunWith(RobolectricTestRunner::class)
class GroupTest {
    @After
    fun closeMainScreen() = DeviceHome.closeMainScreen()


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

    /**
     * Sets the nickname through the cloud's batch path with the home's token; the chooser dialogs
     * are later searched by these names.
     */
    private fun rename(home: DeviceHome, iotId: String, name: String) =
        cloud.api(home.token, "POST", "/app/v3/device/batchSet", mapOf("home_id" to home.homeId, "device" to listOf(mapOf("iotid" to iotId, "nick_name" to name))))

    /**
     * Each matching row is copied into a new HashMap while cloud.lock is held, so callers can read
     * the results after the lock is released.
     */
    private fun cloudGroups(homeId: Int) = synchronized(cloud.lock) { cloud.store.groups.where { it["home_id"] == homeId }.map { HashMap(it) } }

    /** Waits for the write dialog to finish its run and taps OK. */
    private fun confirmWrites(activity: FragmentActivity) {
        // Set inside the idle condition whenever the OK view is found; it is read only after the
        // condition has returned true, which requires that find.
        lateinit var ok: TextView
        DeviceHome.idleUntil {
            val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as? WriteRuleProcessDialog
            // True only when the dialog tagged "dialog" has an OK view that is enabled and shows
            // mx_ok. Any missing link in the chain yields null, which is not equal to true, so the
            // condition stays false.
            dialog?.view?.findViewById<TextView>(R.id.ok)?.also { ok = it }?.let { it.isEnabled && it.text == app.getString(R.string.mx_ok) } == true
        }
        ok.performClick()
    }

    @Test
    fun j19_groupIsCreatedFromAProductAndItsMembersEdited() {
        val home = DeviceHome(cloud)
        // the home's owner (a role left by another test in this JVM would hide the group actions)
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER
        // Each pair is the cloud's iot id and the device object whose subscriptions are checked
        // later.
        val (lampA, deviceA) = home.pairLight("C0:00:00:00:19:01", 0x0002)
        val (lampB, deviceB) = home.pairLight("C0:00:00:00:19:02", 0x0003)
        rename(home, lampA, "Lamp A")
        rename(home, lampB, "Lamp B")
        // The mesh is connected only after both lamps are paired and renamed.
        home.connectMesh()

        // the product (category) list, then its devices to choose from
        val products = route<GroupProductActivity>(MxRouter.build("/page/device/GroupProductActivity"))
        tapText(products.window.decorView, "Tunable white lights")
        // Exactly 2 entries are expected: the two lamps paired above.
        waitUntil("both lamps in the dialog") {
            val dialog = products.supportFragmentManager.findFragmentByTag("createGroup") as? GroupDeviceListDialog
            dialog?.view?.findViewById<RecyclerView>(R.id.device_list)?.adapter?.itemCount == 2
        }
        // Looked up again with a hard cast, since the wait above has already found the tagged
        // dialog.
        val chooser = (products.supportFragmentManager.findFragmentByTag("createGroup") as GroupDeviceListDialog).requireView()
        tapText(chooser, "Lamp A")
        tapText(chooser, "Lamp B")
        // Both names are tapped before next_step hands the choice to the create screen.
        chooser.findViewById<View>(R.id.next_step)!!.performClick()

        // name it and save: each lamp joins the group's address, then the cloud holds the group
        val create = openStarted<CreateGroupV2Activity>()
        create.binding.etGroupName.setText("Hall lights")
        create.binding.save.performClick()
        confirmWrites(create)
        waitUntil("the group in the cloud") { cloudGroups(home.homeId).isNotEmpty() }
        // single fails if the save left no group, or more than one, for this home.
        val group = cloudGroups(home.homeId).single()
        // The group's address ties the cloud record to what the lamps were sent; both subscription
        // lists must contain it.
        val address = group["group_address"] as Int
        // List equality, so the members must also come back in the order A, B.
        assertEquals(listOf(lampA, lampB), group["iotids"])
        assertEquals("Hall lights", group["name"])
        assertTrue(address in deviceA.subscriptions && address in deviceB.subscriptions)

        // group detail, then edit its members: Lamp B leaves
        val detail = route<GroupDetailActivity>(MxRouter.build("/page/device/group_info").withInt("group_id", group["group_id"] as Int))
        waitUntil("the group's name") { detail.binding.tvNickName.text.toString() == "Hall lights" }
        detail.binding.itemDeviceCount.performClick()
        val edit = openStarted<GroupEditActivity>()
        waitUntil("the members") { findText(edit.window.decorView, "Lamp B") != null }
        edit.binding.edit.performClick()
        waitUntil("the members, chosen, in the dialog") {
            val dialog = edit.supportFragmentManager.findFragmentByTag("editDialog") as? GroupDeviceListDialog
            dialog?.view?.findViewById<RecyclerView>(R.id.device_list)?.adapter?.itemCount == 2
        }
        val editor = (edit.supportFragmentManager.findFragmentByTag("editDialog") as GroupDeviceListDialog).requireView()
        // The members open already chosen in the edit dialog, so this tap takes Lamp B out of the
        // selection.
        tapText(editor, "Lamp B")
        editor.findViewById<View>(R.id.next_step)!!.performClick()
        tapText(edit.window.decorView, app.getString(R.string.save))
        confirmWrites(edit)
        // The cloud's member list is waited on first; after that, only B must have lost the
        // address.
        waitUntil("the edited group in the cloud") { cloudGroups(home.homeId).single()["iotids"] == listOf(lampA) }
        assertFalse(address in deviceB.subscriptions)
        assertTrue(address in deviceA.subscriptions)
        // The edit screen's result carries the new member count, 1; the default of -1 would mean
        // the extra is missing.
        assertEquals(1, shadowOf(edit).resultIntent.getIntExtra("count", -1))
    }

    @Test
    fun aLampOutOfReachIsLeftOutOfTheNewGroup() {
        val home = DeviceHome(cloud)
        val (lampA, deviceA) = home.pairLight("C0:00:00:00:19:11", 0x0002)
        val (lampB, deviceB) = home.pairLight("C0:00:00:00:19:12", 0x0003)
        home.connectMesh()
        // Lamp B is removed only after pairing and mesh connection, so it is still known to the
        // home when the group write reaches it.
        MeshDeviceStandIn.removeDevice(deviceB)

        // the two lamps as the product dialog hands them over
        val chosen = listOf(lampA to deviceA, lampB to deviceB).map { (iotId, device) ->
            GroupItemBean(1, 0, "", iotId, device.uuid, "", iotId, "CT ceiling light", "pk_ct_light", isSelected = true)
        }
        // Builds the create screen's input directly, with both beans already marked selected, in
        // place of the product dialog.
        val intent = Intent(app, CreateGroupV2Activity::class.java).putParcelableArrayListExtra("devices", ArrayList(chosen))
            .putExtra("categoryName", "Tunable white lights").putExtra("categoryId", 100103)
        val create = Robolectric.buildActivity(CreateGroupV2Activity::class.java, intent).setup().get()
        create.binding.save.performClick()
        // Lamp B neither takes the group nor its whole group list: it is marked failed, and the
        // group is created with Lamp A alone
        confirmWrites(create)
        waitUntil("the group in the cloud") { cloudGroups(home.homeId).isNotEmpty() }
        assertEquals(listOf(lampA), cloudGroups(home.homeId).single()["iotids"])
        assertTrue(deviceB.subscriptions.isEmpty())
    }

    @Test
    fun devicesAddedWhenTheGroupFailedToLoadAreMarkedFailed() {
        val home = DeviceHome(cloud)
        val (lamp, device) = home.pairLight("C0:00:00:00:19:21", 0x0002)
        home.connectMesh()

        // a group the cloud no longer has, then a lamp handed over by the edit dialog
        val intent = Intent(app, GroupEditActivity::class.java).putExtra("group_id", 999).putExtra("category_id", 100103)
        val edit = Robolectric.buildActivity(GroupEditActivity::class.java, intent).setup().get()
        // next is called with the bean the edit dialog would pass, after the screen has tried to
        // load group 999, which the cloud does not hold.
        edit.next(listOf(GroupItemBean(1, 0, "", lamp, device.uuid, "", lamp, "CT ceiling light", "pk_ct_light", isSelected = true)))
        tapText(edit.window.decorView, app.getString(R.string.save))
        confirmWrites(edit)
        // Even after the write dialog is confirmed, the lamp holds no group address.
        assertTrue(device.subscriptions.isEmpty())
    }
}
