/*
 * Drives the smart-home edit screens under Robolectric against a cloud started once for the whole
 * class, and checks what the cloud's store holds after the taps. Each test makes its own account
 * (with a distinct number, since the store is shared) and its own home, then binds devices or
 * creates scenes through the cloud's HTTP API. It then puts the token, current home and, where it
 * edits or deletes, the owner role into the app's global managers before opening a screen by its
 * router path. A waitFor condition comes before each check on data that loads asynchronously. The
 * last test pairs mesh lights through DeviceHome and reads their attributes instead of the store.
 */
package com.belderix.page.smarthome

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.page.mine.MineScreens.findText
import com.belderix.mxapp.page.mine.MineScreens.open
import com.belderix.mxapp.page.mine.MineScreens.row
import com.belderix.mxapp.page.mine.MineScreens.tapInDialog
import com.belderix.mxapp.page.mine.MineScreens.tapRight
import com.belderix.mxapp.page.mine.MineScreens.tapText
import com.belderix.mxapp.page.mine.MineScreens.waitFor
import com.belderix.page.smarthome.adapter.HomeDataEditAdapter
import com.belderix.page.smarthome.databinding.ItemHomeDataEditTitleBinding
import com.belderix.page.smarthome.databinding.ItemSmarthomeEditDeviceBinding
import com.belderix.page.smarthome.ui.HomeDataEditActivity
import com.belderix.page.smarthome.ui.SmartHomeEditDeviceActivity
import com.belderix.page.smarthome.ui.SmartHomeEditSceneActivity
import com.belderix.standin.cloud.CloudStandIn
import com.belderix.standin.cloud.addProduct
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J7: a room's device is added to the home tab's favourites; saving keeps them in order. */
@RunWith(RobolectricTestRunner::class)
class J7HomeTabEditTest {
    /**
     * Started before the first test and stopped after the last, so every test writes into the same
     * store and must only look up rows it created itself.
     */
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic
        fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Test
    fun aDeviceAddedToTheFavouritesIsSavedAfterTheOthers() {
        // The token returned for the new account authenticates every API call below and is later
        // handed to the app as its session.
        val token = cloud.addAccount("13800000007", "abc12345")
        // The API answers with a JSON map, and home_id comes back as a generic Number, hence the
        // cast and toInt before it is compared with store rows and sent again.
        val homeId = ((cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Number).toInt()
        // single() fails unless the new home has exactly one room, the "Hall" created with it.
        val hall = cloud.store.rooms.where { it["home_id"] == homeId }.single()["room_id"]
        // The two iotids are destructured in list order, so lamp is the first binding and fan the
        // second.
        val (lamp, fan) = listOf("Lamp", "Fan").map {
            (cloud.api(token, "POST", "/app/v3/device/bind", mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to it)) as Map<*, *>)["iotid"] as String
        }
        // Both devices go into Hall, but only the lamp is marked favourite. Before any edit, Lamp
        // is therefore in the favourites and Fan is not.
        cloud.api(token, "POST", "/app/v3/device/batchSet", mapOf("home_id" to homeId, "device" to listOf(
            mapOf("iotid" to lamp, "nick_name" to "Lamp", "room_id" to hall, "favorite" to true),
            mapOf("iotid" to fan, "nick_name" to "Fan", "room_id" to hall))))
        // The screen reads the session and the home from these globals when it loads, so they must
        // be set before it opens.
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId

        val screen = open<SmartHomeEditDeviceActivity>("/page/smarthome/SmartHomeEditFavoriteDeviceActivity")
        val rooms = screen.binding.rvNotDisplay
        // rvNotDisplay holds the devices that are not favourites. Fan appearing there means the
        // list has loaded, and Lamp must be absent because it already is a favourite.
        waitFor("the room's devices") { findText(rooms, "Fan") != null }
        assertEquals(null, findText(rooms, "Lamp"))
        // findText returns the text view itself. Climbing parents until the direct child of the
        // RecyclerView yields the row's root, which the item binding needs.
        var row: View = findText(rooms, "Fan")!!
        while (row.parent !== rooms) row = row.parent as View
        // the title bar on top, the favourites' heading right above its list, a visible add icon
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        with(screen.binding) { assertTrue(top(toolbar) < top(titleFavorite) && top(titleFavorite) < top(rvFavorite) && top(rvFavorite) < top(rvNotDisplay)) }
        // The add icon is checked for being shown, having a drawable and having width, so that
        // clicking it stands for a visible tap rather than a hidden view.
        val add = ItemSmarthomeEditDeviceBinding.bind(row).ivAdd
        assertTrue(add.isShown && add.drawable != null && add.width > 0)
        add.performClick()
        // The title bar's right action saves the edited favourites to the cloud.
        tapRight(screen.binding.toolbar)

        // Polls the store until the save request has marked the fan as a favourite.
        waitFor("favourites saved") { cloud.store.devices[fan]!!["favorite"] == true }
        // The lamp, the favourite from before, keeps position 0, and the newly added fan gets 1
        // after it.
        assertEquals(listOf(0, 1), listOf(lamp, fan).map { cloud.store.devices[it]!!["fav_order"] })
    }

    /** The favourite scenes screen shows each heading over its list once the scenes come, and no empty view. */
    @Test
    fun theFavouriteScenesScreenShowsBothListsUnderTheirHeadings() {
        // A separate account for this test, so its scenes are the only ones in its home.
        val token = cloud.addAccount("13800000017", "abc12345")
        val homeId = ((cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Number).toInt()
        // Dawn is created as a favourite and Dusk is not, with empty icon fields and no actions,
        // so one scene should land in each list.
        listOf("Dawn" to true, "Dusk" to false).forEach { (name, favorite) ->
            cloud.api(token, "POST", "/app/v5/scene/create", mapOf("home_id" to homeId, "name" to name, "icon_image" to "", "icon_color" to "",
                "scene_type" to "one_click", "favorite" to favorite, "actions" to emptyList<Any>()))
        }
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId

        val screen = open<SmartHomeEditSceneActivity>("/page/smarthome/SmartHomeEditFavoriteSceneActivity")
        // Waiting for both names means both lists have been filled from the cloud before the
        // headings and the empty view are checked.
        waitFor("both scenes") { findText(screen.binding.rvFavorite, "Dawn") != null && findText(screen.binding.rvNotFavorite, "Dusk") != null }
        with(screen.binding) { assertTrue(titleFavorite.isShown && titleNotFavorite.isShown && !emptyView.isShown) }
    }

    /** A device tapped, then its section's select-all, then tapped off again is left out of the delete. */
    @Test
    fun aDeviceDeselectedAfterSelectAllIsNotDeleted() {
        val token = cloud.addAccount("13800000027", "abc12345")
        val homeId = ((cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Number).toInt()
        // Cast to Int because withInt below needs an Int room id.
        val hall = cloud.store.rooms.where { it["home_id"] == homeId }.single()["room_id"] as Int
        val (lamp, fan) = listOf("sw-lamp", "sw-fan").map {
            (cloud.api(token, "POST", "/app/v3/device/bind", mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to it)) as Map<*, *>)["iotid"] as String
        }
        cloud.api(token, "POST", "/app/v3/device/batchSet", mapOf("home_id" to homeId, "device" to listOf(
            mapOf("iotid" to lamp, "nick_name" to "Lamp", "room_id" to hall), mapOf("iotid" to fan, "nick_name" to "Fan", "room_id" to hall))))
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId
        // Set to owner in the global RoleManager before the screen opens.
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER

        // Passing room_id opens the edit list for Hall alone.
        val screen = open<HomeDataEditActivity>(MxRouter.build("/page_device/DeviceEditActivity").withInt("room_id", hall))
        val list = screen.binding.rvDevice
        waitFor("the room's devices") { findText(list, "Lamp") != null && findText(list, "Fan") != null }
        // Tapping the right action comes first; the row taps that follow select devices.
        tapRight(screen.binding.toolbar)
        // The sequence is: tap Lamp, select-all on the section heading (row 0, bound as a title
        // item) so both are ticked, then tap Lamp again. After it only Fan should remain selected.
        tapText(list, "Lamp")
        ItemHomeDataEditTitleBinding.bind(row(list, 0)).tvSelectAll.performClick()
        tapText(list, "Lamp")
        // Delete asks for confirmation in a dialog, and only the confirm tap sends the unbind.
        screen.binding.layoutDelete.performClick()
        tapInDialog(screen.getString(R.string.confirm))

        // An unbound device disappears from the store, so a null entry means the unbind reached
        // the cloud.
        waitFor("the fan unbound") { cloud.store.devices[fan] == null }
        assertTrue("the lamp was deselected before the delete, yet it was unbound too", cloud.store.devices[lamp] != null)
    }

    @Test
    fun foldingScenesAfterADeleteKeepsTheFirstPage() {
        val token = cloud.addAccount("13800000037", "abc12345")
        val homeId = ((cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Number).toInt()
        // One switch to give every scene a device action.
        val switch = (cloud.api(token, "POST", "/app/v3/device/bind", mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to "sw-scenes")) as Map<*, *>)["iotid"] as String
        // Each scene's single action sets the switch's LightSwitch property to 1.
        val action = mapOf("uri" to "mx/action/device/property/set", "params" to mapOf("iotid" to switch, "propertys" to listOf(mapOf("identifier" to "LightSwitch", "value" to 1))))
        (1..6).forEach {
            // Six scenes, which is more than the list shows before "more" is tapped.
            cloud.api(token, "POST", "/app/v5/scene/create", mapOf("home_id" to homeId, "name" to "Scene $it", "icon_image" to "", "icon_color" to "FF8800", "scene_type" to "one_click", "actions" to listOf(action)))
        }
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER

        // No room_id, so the list covers the whole home, including its scenes.
        val screen = open<HomeDataEditActivity>(MxRouter.build("/page_device/DeviceEditActivity"))
        val list = screen.binding.rvDevice
        // Names of the scene items in the adapter's data in order, skipping every other kind of
        // item in the list.
        fun shown() = (list.adapter as HomeDataEditAdapter).data.filterIsInstance<SceneBeanV2>().map { it.name }
        // Measures the list at 1080 wide and up to 4000 tall, then lays it out at that height, so
        // that rows near the end exist as views before findText looks for them.
        fun laid() = list.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
        }
        // The first page holds 4 of the 6 scenes, and "more" expands it to all 6.
        waitFor("the first page of scenes") { shown().size == 4 }
        tapText(list, screen.getString(R.string.more_scene))
        waitFor("every scene") { shown().size == 6 }
        tapRight(screen.binding.toolbar)
        // Selects the first scene shown, and the delete below removes it, leaving 5.
        tapText(list, shown().first())
        screen.binding.layoutDelete.performClick()
        tapInDialog(screen.getString(R.string.confirm))
        // After the delete the list reloads folded, showing 4 of the remaining 5 with the "more"
        // entry back.
        waitFor("the list reloaded after the delete") { shown().size == 4 && findText(list, screen.getString(R.string.more_scene)) != null }
        // Kept to compare with the list after expanding and folding again.
        val firstPage = shown()

        tapText(list, screen.getString(R.string.more_scene))
        // Expanding shows all 5, and the folding entry has to be found in a freshly laid-out list.
        waitFor("the rest") { shown().size == 5 && findText(laid(), screen.getString(R.string.folding_scene)) != null }
        tapText(list, screen.getString(R.string.folding_scene))
        // Folding must bring back exactly the same 4 names, in the same order, as the page after
        // the delete.
        assertEquals(firstPage, shown())
    }

    @Test
    fun renameWithACloudDeviceAlsoTickedRenamesTheMeshDevice() {
        // Registers a second product, pk_wifi_plug, so that the room holds one device of each
        // product.
        cloud.addProduct("pk_wifi_plug", "Wi-Fi plug", 1002 to "Switches", 100202 to "Plugs", emptyList(), linkTypeId = 1)
        val token = cloud.addAccount("13800000047", "abc12345")
        val homeId = ((cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Number).toInt()
        val hall = cloud.store.rooms.where { it["home_id"] == homeId }.single()["room_id"] as Int
        // Each pair is a product key and a device name; the iotids come back in order, plug first,
        // then lamp.
        val (plug, lamp) = listOf("pk_wifi_plug" to "plug-1", "pk_wall_switch" to "sw-lamp-2").map { (key, name) ->
            (cloud.api(token, "POST", "/app/v3/device/bind", mapOf("home_id" to homeId, "product_key" to key, "device_name" to name, "room_id" to hall)) as Map<*, *>)["iotid"] as String
        }
        cloud.api(token, "POST", "/app/v3/device/batchSet", mapOf("home_id" to homeId, "device" to listOf(
            mapOf("iotid" to plug, "nick_name" to "Plug", "room_id" to hall), mapOf("iotid" to lamp, "nick_name" to "Lamp", "room_id" to hall))))
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER

        val screen = open<HomeDataEditActivity>(MxRouter.build("/page_device/DeviceEditActivity").withInt("room_id", hall))
        val list = screen.binding.rvDevice
        waitFor("the room's devices") { findText(list, "Plug") != null && findText(list, "Lamp") != null }
        tapRight(screen.binding.toolbar)
        // Both devices are ticked before rename is pressed.
        tapText(list, "Plug")
        tapText(list, "Lamp")
        screen.binding.layoutRename.performClick()
        // Looked up afresh on every call, in the latest dialog shown, because the dialog only
        // exists after the rename click.
        fun nameField() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(com.belderix.module_base.R.id.dialog_edittext)!!
        // The field offers "Lamp", the lamp's current name, rather than the plug's.
        waitFor("the lamp's name offered") { nameField().text.toString() == "Lamp" }
        nameField().setText("DeskLamp")
        tapInDialog(screen.getString(R.string.confirm))
        waitFor("the lamp renamed") { cloud.store.devices[lamp]!!["nick_name"] == "DeskLamp" }
        // Only the lamp takes the new name, and the plug keeps "Plug".
        assertEquals("Plug", cloud.store.devices[plug]!!["nick_name"])
    }

    @Test
    fun aGroupSwitchedOnFromTheEditListTurnsItsLightsOn() {
        val home = DeviceHome(cloud)
        // Each pairing returns the device's iotid and the light object the test reads later; the
        // addresses keep the two lights apart.
        val (iot1, light1) = home.pairLight("C0:00:00:00:07:01", 0x0002)
        val (iot2, light2) = home.pairLight("C0:00:00:00:07:02", 0x0003)
        // Creates a group named Ceiling with group address 0xC011 over both lights.
        cloud.api(home.token, "POST", "/app/v3/device/group/create", mapOf(
            "home_id" to home.homeId, "name" to "Ceiling", "category_id" to 100103, "group_address" to 0xC011, "iotids" to listOf(iot1, iot2)))
        // the group was written to its members when it was created
        listOf(light1, light2).forEach { it.subscriptions.add(0xC011) }
        home.connectMesh()
        // Only the role is set here; the session and home come from DeviceHome.
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER
        // The finally block closes the main screen even when a wait or a click fails.
        try {
            val screen = open<HomeDataEditActivity>(MxRouter.build("/page_device/DeviceEditActivity"))
            waitFor("the group") { findText(screen.binding.rvDevice, "Ceiling") != null }
            tapText(screen.binding.rvDevice, "Ceiling")
            // Tapping the group opens a dialog whose switch_list holds the switch rows.
            val switches = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(com.belderix.base_device.R.id.switch_list)!!
            // The dialog's list is measured and laid out by hand so that the view holder at
            // position 0 exists.
            switches.measure(0, 0)
            switches.layout(0, 0, 1000, 1000)
            switches.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.belderix.base_device.R.id.layout_switch_on)!!.performClick()
            // Waits until both lights report a first byte of 1 for attribute 0x0100, meaning the
            // group command reached each member.
            DeviceHome.idleUntil { listOf(light1, light2).all { it.attributes[0x0100]?.get(0)?.toInt() == 1 } }
        } finally {
            DeviceHome.closeMainScreen()
        }
    }
}
