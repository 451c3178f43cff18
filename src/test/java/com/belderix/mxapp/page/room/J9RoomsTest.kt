/*
 * Tests the room screens against a CloudStandIn server: creating, reordering and editing rooms,
 * picking a room, member room permissions, and the rooms tab. Before each test a fresh owner
 * account gets a home with no rooms, which is set as current home with the OWNER role. Tests act
 * only through screens and reflection on their widgets. Results are read back from the cloud's
 * room, device and member lists over its API. The rooms tab is a RoomFragment added to a bare
 * AppCompatActivity. Screens are opened and followed with the AccountScreens helpers.
 */
package com.belderix.mxapp.page.room

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.RoomWrapperMng
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.page.room.ui.RoomCreateActivity
import com.belderix.mxapp.page.room.ui.RoomEditActivity
import com.belderix.mxapp.page.room.ui.RoomFragment
import com.belderix.mxapp.page.room.ui.RoomInfoFragment
import com.belderix.mxapp.page.room.ui.RoomManageActivity
import com.belderix.mxapp.page.room.ui.RoomPermissionActivity
import com.belderix.mxapp.page.room.ui.RoomSelectActivity
import com.belderix.mxapp.page.room.ui.RoomWrapperConfirmActivity
import com.belderix.mxapp.page.room.ui.RoomWrapperListActivity
import com.belderix.page.smarthome.ui.HomeDataEditActivity
import com.belderix.page_account.AccountScreens.idle
import com.belderix.page_account.AccountScreens.open
import com.belderix.page_account.AccountScreens.startNext
import com.belderix.page_account.AccountScreens.tapTitleBarRight
import com.belderix.page_account.AccountScreens.waitFor
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J9: rooms of a home, made and changed through the room screens on the cloud stand-in; the rooms tab. */
@RunWith(RobolectricTestRunner::class)
class J9RoomsTest {

    /**
     * Shared by all tests of the class: one server, and a counter that makes every account number
     * new.
     */
    companion object {
        private lateinit var cloud: CloudStandIn
        /**
         * Each use takes the next value, so the accounts are 13900000000, 13900000001, and so on,
         * across setup and addMember.
         */
        private var accounts = 0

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
     * Set anew before each test; every cloud call of that test runs as its owner.
     */
    private lateinit var token: String
    private var homeId = 0

    /** A signed-in owner whose current home has no rooms yet. */
    @Before
    fun ownerOfAnEmptyHome() {
        token = cloud.addAccount("1390000000${accounts++}", "abc12345")
        // No room names, so the home starts empty and the tests count rooms from zero.
        val home = cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to emptyList<String>()))
        // The reply's home_id becomes the id all later room and member calls are made with.
        homeId = num((home as Map<*, *>)["home_id"])
        LoginManager.saveToken(token)
        // Screens take the home and role from these globals, and the OWNER role unlocks the room
        // menu; one test lowers the role again.
        HomeManager.CURRENT_HOME_ID = homeId
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER
    }

    @Test
    fun roomsAreMadeEditedOrderedPickedAndPermittedAndTheTabListsThem() {
        // The switch is bound while the home has no rooms, so it starts outside every room; its
        // iotid is checked later.
        val iotid = (cloud.api(token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to "sw-1")) as Map<*, *>)["iotid"]

        // Room management: two new rooms
        val manage = open(MxRouter.build("/page/room/RoomManageActivity").withInt("home.id", homeId)) as RoomManageActivity
        // Rooms are made one after another: Study first, then Hall, which sets the order that the
        // drag below reverses.
        for (name in listOf("Study", "Hall")) {
            // Each tap starts a create screen, and startNext builds it from the queued intent.
            manage.binding.createRoom.performClick()
            val create = startNext() as RoomCreateActivity
            create.binding.etRoomName.setText(name)
            tapTitleBarRight(create.binding.toolbar)
            // Waiting for the screen to finish makes sure the save has completed before the next
            // room is made.
            waitFor("room $name") { create.isFinishing }
        }
        waitFor("two rooms listed") { manage.binding.roomList.adapter!!.itemCount == 2 }

        // Drag Hall above Study in edit mode; leaving edit mode sends the order
        tapTitleBarRight(manage.binding.toolbar)
        val list = manage.binding.roomList
        // ItemTouchHelper adds itself to the list as an item decoration, so it is looked up there;
        // single fails if there is not exactly one.
        val drag = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback sits in a private field of ItemTouchHelper; it is read by reflection so
        // onMove can be called without a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(drag) as ItemTouchHelper.Callback
        // Moving row 0 (Study) onto row 1 swaps them in the adapter, so Hall comes first.
        callback.onMove(list, holder(list, 0), holder(list, 1))
        tapTitleBarRight(manage.binding.toolbar)
        // Polls the cloud until the order sent on leaving edit mode is stored.
        waitFor("new order") { rooms().map { it["name"] } == listOf("Hall", "Study") }

        // Room settings of Hall: new name, the device moved in, a background from the wrapper screens
        holder(list, 0).itemView.performClick()
        val edit = startNext() as RoomEditActivity
        // The switch is the only device outside the room, so one row is expected.
        waitFor("devices outside the room") { edit.binding.deviceOutsideList.adapter!!.itemCount == 1 }
        // the dialogs of this screen (a main screen of an earlier test may show its own)
        fun dialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.ownerActivity === edit } ?: ShadowDialog.getLatestDialog()
        edit.binding.roomName.performClick()
        // Renames Hall to Lounge through the name dialog; btn_right confirms it.
        dialog().findViewById<TextView>(com.belderix.module_base.R.id.dialog_edittext)!!.text = "Lounge"
        dialog().findViewById<View>(com.belderix.module_base.R.id.btn_right)!!.performClick()
        // The add button on the device row asks for confirmation, which the next line gives.
        holder(edit.binding.deviceOutsideList, 0).itemView.findViewById<View>(R.id.iv_add)!!.performClick()
        dialog().findViewById<View>(com.belderix.module_base.R.id.btn_right)!!.performClick()
        edit.binding.roomWrapper.performClick()
        val wrappers = startNext() as RoomWrapperListActivity
        // Picks the wrapper at index 2, which must be the same one as index 2 of RoomWrapperMng's
        // list for the background check below to pass.
        holder(wrappers.binding.wrapperList, 2).itemView.performClick()
        (startNext() as RoomWrapperConfirmActivity).binding.apply.performClick()
        // Lets the confirm screen's choice reach the edit screen before the room is saved.
        idle()
        tapTitleBarRight(edit.binding.toolbar)
        waitFor("room saved") { edit.isFinishing }
        // The first room in the cloud is Lounge, because the reorder put Hall first.
        val lounge = rooms().first()
        assertEquals("Lounge", lounge["name"])
        assertEquals(RoomWrapperMng.getRoomWrappers()[2], lounge["bg_color"])
        // The device's own record must now name Lounge's room_id, showing the move was saved in
        // the cloud.
        assertEquals(lounge["room_id"], (cloud.api(token, "GET", "/app/v3/device/info?iotid=$iotid") as Map<*, *>)["room_id"])

        // Pick a room as the device detail screen does
        val select = open(MxRouter.build("/page/room/roomSelectActivity").withInt("id", -1)) as RoomSelectActivity
        // The picker's adapter is expected to hold three items for this two-room home, and row 1
        // must be Study.
        waitFor("rooms to pick") { select.binding.roomList.adapter!!.itemCount == 3 }
        holder(select.binding.roomList, 1).itemView.findViewById<View>(R.id.room_name)!!.performClick()
        tapTitleBarRight(select.binding.toolbar)
        // Confirming sends the picked room back as the screen's result, by name and id.
        assertEquals("Study", shadowOf(select).resultIntent.getStringExtra("name"))
        // The id must match Study's, the second room in the cloud's order.
        assertEquals(rooms()[1]["room_id"], shadowOf(select).resultIntent.getIntExtra("id", 0))

        // A member's rooms: only Lounge stays permitted
        val memberId = addMember()
        // member.role 2 is the same role the invite code in addMember is made with.
        val permission = open(MxRouter.build("/page/room/RoomPermissionActivity").withInt("room.permission.type", 3)
            .withInt("home.id", homeId).withInt("member.id", memberId).withInt("member.role", 2)) as RoomPermissionActivity
        waitFor("rooms to permit") { permission.binding.roomList.adapter!!.itemCount == 2 }
        // The list holds Lounge and Study, and the tap on row 1 changes Study; afterwards only
        // Lounge's id is stored for the member.
        holder(permission.binding.roomList, 1).itemView.performClick()
        permission.binding.next.performClick()
        waitFor("permission saved") { permission.isFinishing }
        // Reads the member back from the cloud: its room_ids must hold Lounge alone.
        assertEquals(listOf(lounge["room_id"]), member(memberId)["room_ids"])

        // The rooms tab, hosted as the main screen hosts it: a tab per room, the device in its room
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = RoomFragment()
        // commitNow runs the transaction at once, so the fragment's binding can be used on the
        // next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).show(tab).commitNow()
        // One tab for each of the two rooms, with Lounge first as in the cloud order.
        waitFor("room tabs") { tab.binding.tabLayoutRoom.tabCount == 2 }
        assertEquals("Lounge", tab.binding.tabLayoutRoom.getTabAt(0)!!.text.toString())
        waitFor("the device in its room") {
            // Each room page is a child RoomInfoFragment; the test passes once any page's adapter
            // holds the switch's DeviceBean.
            tab.childFragmentManager.fragments.filterIsInstance<RoomInfoFragment>()
                .any { page -> page.adapter.data.any { it is DeviceBean && it.iotId == iotid } }
        }
    }

    @Test
    fun blankOrTakenRoomNamesAreRefused() {
        // Hall is made straight through the API so the screen meets a name that is already taken.
        cloud.api(token, "POST", "/app/v3/room/create", mapOf("home_id" to homeId, "name" to "Hall"))
        val create = open(MxRouter.build("/page/room/RoomCreateActivity").withInt("home.id", homeId)) as RoomCreateActivity

        // A name of only spaces is refused on the screen with the input_not_empty toast.
        create.binding.etRoomName.setText("  ")
        tapTitleBarRight(create.binding.toolbar)
        assertEquals(create.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast())

        create.binding.etRoomName.setText("Hall")
        tapTitleBarRight(create.binding.toolbar)
        // The taken name is refused by the cloud, whose message is shown as the toast.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "a room of that name exists" }
        assertFalse(create.isFinishing)
        // The screen stays open and the cloud still holds only the first Hall.
        assertEquals(listOf("Hall"), rooms().map { it["name"] })
    }

    @Test
    fun anOrdinaryMemberGetsTheRoleTipInsteadOfTheRoomMenu() {
        // Replaces the OWNER role set before the test, so the edit button shows the role tip
        // instead of the menu.
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.COMMON
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = RoomFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).show(tab).commitNow()

        tab.binding.ivEdit.performClick()

        // The tip is the content view of the latest dialog; !! fails the test if that view is
        // missing.
        val tip = ShadowDialog.getLatestDialog().findViewById<TextView>(com.belderix.module_base.R.id.dialog_content)!!
        assertEquals(host.getString(R.string.common_role_tips), tip.text.toString())
    }

    @Test
    fun theRoomMenuOpensDeviceManagementForAHomeWithoutRooms() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = RoomFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).show(tab).commitNow()
        // roomList is private to the fragment and is read by reflection; once it is non-null, the
        // empty list has loaded and the menu knows there are no rooms.
        val roomList = RoomFragment::class.java.getDeclaredField("roomList").apply { isAccessible = true }
        waitFor("the empty room list") { roomList.get(tab) != null }

        tab.binding.ivEdit.performClick()
        // device_manage is an entry in the room menu dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.device_manage)!!.performClick()

        // The start is recorded on the host activity, because the fragment starts it from there.
        val next = shadowOf(host).nextStartedActivity
        assertEquals(HomeDataEditActivity::class.java.name, next.component!!.className)
        // No room_id is passed, since the home has no room to open device management for.
        assertFalse(next.hasExtra("room_id"))
    }

    /** Row [position] of a list, laid out on a phone-sized area first (the paused looper draws no frames). */
    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // Exact 1080 by 1920 specs give the list a fixed size, so rows at the top get view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Throws when the row is outside the laid-out area or the adapter has no such position.
        return list.findViewHolderForAdapterPosition(position) ?: throw AssertionError("no row $position")
    }

    /**
     * Reads the first page of up to 199 rooms in the cloud's order; tests compare names and ids
     * from it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rooms() = (cloud.api(token, "GET", "/app/v4/room/list?home_id=$homeId&page_no=1&page_size=199") as Map<*, *>)["list"] as List<Map<*, *>>

    /**
     * first throws NoSuchElementException when the member is not in the home.
     */
    @Suppress("UNCHECKED_CAST")
    private fun member(memberId: Int) = ((cloud.api(token, "GET", "/app/v3/home/member/list?home_id=$homeId") as Map<*, *>)["list"] as List<Map<*, *>>)
        .first { num(it["member_id"]) == memberId }

    /** A second account joins the home as an ordinary member through an invite code. */
    private fun addMember(): Int {
        // The invite code's role 2 is the one the permission screen is later opened with.
        val code = (cloud.api(token, "POST", "/app/v3/home/share/code", mapOf("home_id" to homeId, "type" to 1, "role" to 2)) as Map<*, *>)["code"]
        val memberToken = cloud.addAccount("1390000000${accounts++}", "abc12345")
        // The new account redeems the code and so joins the home.
        cloud.api(memberToken, "POST", "/app/v3/home/share/code/bind", mapOf("code" to code))
        val userId = cloud.userIdOf(memberToken)
        @Suppress("UNCHECKED_CAST")
        val members = (cloud.api(token, "GET", "/app/v3/home/member/list?home_id=$homeId") as Map<*, *>)["list"] as List<Map<*, *>>
        // The member_id is taken from the owner's view of the member list, by matching the joined
        // user's id.
        return num(members.first { num(it["user_id"]) == userId }["member_id"])
    }

    /**
     * Fails on a null or non-numeric value; any numeric type the parsed reply holds is turned into
     * an Int.
     */
    private fun num(value: Any?) = (value as Number).toInt()
}
