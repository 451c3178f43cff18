/*
 * Drives the manual-scene screens end to end under Robolectric, against the test cloud shared by
 * the class. Each test signs into a fresh home, binds devices through cloud.api, opens screens
 * through the router or by building activities, and taps views. It then checks what the cloud's
 * store holds or which device commands the cloud saw. The helpers open, lay and answer are used
 * throughout. open turns a router call into a running CreateManualSceneActivity, lay gives a
 * RecyclerView a size so that it lays out its rows, and answer fills in and confirms the latest
 * dialog. Every step that reaches the cloud is followed by a waitFor before any assert. Its blocks
 * yield null until the awaited state holds, hence the takeIf calls.
 */
package com.belderix.mxapp.page.scene

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.SceneTestCloud.cloud
import com.belderix.mxapp.page.scene.SceneTestCloud.waitFor
import com.belderix.mxapp.page.scene.ui.activity.CreateManualSceneActivity
import com.belderix.mxapp.page.scene.ui.activity.CreateSceneActivity
import com.belderix.mxapp.page.scene.ui.activity.DeviceListMultiActivity
import com.belderix.mxapp.page.scene.ui.activity.MultiControlDeviceActivity
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity
import com.belderix.mxapp.page.scene.ui.dialog.CreateNotificationDialog
import com.belderix.mxapp.page.scene.ui.dialog.DelayExecuteDialog
import com.belderix.mxapp.scene.vm.SceneViewModel
import com.belderix.module_base.R as BaseR
import com.belderix.page.ScreenTestKit.openStarted
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J11: create a manual scene with device actions (one changed through the action pickers, which
 * return to this screen), a notification, icon and colour; edit it; delete it. J13: a manual scene
 * that switches several devices on.
 */
@RunWith(RobolectricTestRunner::class)
class CreateManualSceneTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud
        }
    }

    /**
     * The test application; started intents are read back from its shadow.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Opens the route the app opens and builds the activity it started. */
    private fun open(build: (Messenger) -> Unit = {}): CreateManualSceneActivity {
        // Navigating from the application context only records the started intent; build lets a
        // caller add extras before navigation.
        MxRouter.build("/page/scene/CreateExecutionSceneActivity").also(build).navigation(app)
        // Takes the next recorded intent off the shadow's list, so any earlier unread intent would
        // be picked up here instead.
        val intent: Intent = shadowOf(app).nextStartedActivity
        // The activity is built from the router's intent so its extras reach it; setup drives it
        // through create, start, resume and visible.
        return Robolectric.buildActivity(CreateManualSceneActivity::class.java, intent).setup().get()
    }

    /**
     * RecyclerView attaches row views only in a layout pass, so it is measured exactly 1080 wide
     * and at most 1920 tall and then laid out; childCount and getChildAt are read only after this.
     */
    private fun lay(list: RecyclerView): RecyclerView = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        // The layout uses the measured height, so rows beyond 1920 pixels may have no child view.
        layout(0, 0, 1080, measuredHeight)
    }

    /** Types [text] into the latest MXDialog and presses its right button. */
    private fun answer(text: String? = null) {
        // Takes the most recently shown dialog, so it must come right after the click that opens
        // it, with no other dialog shown in between.
        val dialog = ShadowDialog.getLatestDialog()
        // A null text leaves the field alone, which the delete confirmation relies on, since it is
        // only confirmed.
        text?.let { dialog.findViewById<EditText>(BaseR.id.dialog_edittext)!!.setText(it) }
        dialog.findViewById<View>(BaseR.id.btn_right)!!.performClick()
    }

    /**
     * Builds a device action as a picker hands it over: a property set of LightSwitch to on for
     * iotId, with iotId also used as the name.
     */
    private fun switchAction(iotId: String, on: Int) = ItemsBeanV2("mx/action/device/property/set",
        ParamsBeanV2(iotid = iotId, name = iotId, propertys = listOf(PropertyBean("LightSwitch", on, "==", "Switch", null))))

    /**
     * Reads a stored scene's actions straight from the cloud store; the !! fails the test if the
     * scene is gone.
     */
    @Suppress("UNCHECKED_CAST")
    private fun actionsOf(sceneId: Int) = cloud.store.scenes[sceneId]!!["actions"] as List<Map<String, Any?>>

    @Test
    fun createEditAndDeleteAManualScene() {
        // Destructured as token, home id and the iot id of a first device.
        val (token, homeId, first) = SceneTestCloud.signedInHome()
        // A second wall switch is bound, so the device picker below finds exactly two switches in
        // the home.
        val second = (cloud.api(token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to "sw-second")) as Map<*, *>)["iotid"] as String

        // Two device actions as the device picker hands them over, then a notification.
        val screen = open { it.withParcelableArrayList("chosen.actions", arrayListOf(switchAction(first, 1), switchAction(second, 0))) }
        val binding = screen.binding
        // Shown directly on the screen's fragment manager under the tag notify, so waitFor can
        // find its view once the transaction runs.
        CreateNotificationDialog(1).show(screen.supportFragmentManager, "notify")
        waitFor("notification dialog") { screen.supportFragmentManager.findFragmentByTag("notify")?.view }
            .apply { findViewById<EditText>(R.id.et_message)!!.setText("Lights are on") }
            .findViewById<View>(R.id.tv_right)!!.performClick()
        // Three rows means the notification joined the two device actions; their order is checked
        // again in the stored scene.
        waitFor("three actions") { lay(binding.deviceList).adapter!!.itemCount.takeIf { it == 3 } }

        // The action picker offers a manual scene its own entries; the device picker turns the second switch on.
        binding.addTask.performClick()
        val picker = openStarted<SelectActionActivity>()
        // For a manual scene the picker shows device control, multi-switch and light scene, and
        // hides delay and notification; the booleans follow the order in which the views are
        // listed.
        assertEquals(listOf(true, true, true, false, false), picker.binding.run { listOf(controlDevice, multiSwitchDevice, lightScene, delay, sendNotification) }.map { it.isVisible })
        picker.binding.controlDevice.performClick()
        val devices = openStarted<DeviceListMultiActivity>()
        // Row index 1 is tapped. The later check that the second stored action holds 1 shows that
        // this row is the switch bound second.
        waitFor("the home's two switches") { lay(devices.binding.deviceList).takeIf { it.childCount == 2 } }.getChildAt(1).performClick()
        // The action dialog is a fragment tagged dialog; open sets the switch on, and complete
        // confirms it on the next line.
        waitFor("the switch's action") { devices.supportFragmentManager.findFragmentByTag("dialog")?.view?.findViewById<View>(R.id.open) }.performClick()
        devices.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<View>(R.id.complete)!!.performClick()
        // The picker is finished through its toolbar's third child, and its result shows up as a
        // newly started intent.
        devices.binding.toolbar.getChildAt(2).performClick()
        // The picker goes back to the create screen's route, which brings the open screen back (singleTask).
        val back = shadowOf(app).nextStartedActivity
        // Only the target's launch mode, read from the package manager, is asserted here; the
        // changed action itself is checked in the saved scene.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(back.component!!, 0).launchMode)

        // The delay dialog hands on minutes and seconds as "MM:SS".
        var delay: String? = null
        // observeForever needs no lifecycle owner, so the observer stays attached for the rest of
        // the test.
        LiveDataBus.with<String>("delay.execute.time").observeForever { delay = it }
        // 125000 ms is 125 s, which splits into 2 minutes and 5 seconds and gives 02:05, with each
        // part padded to two digits.
        DelayExecuteDialog().also { it.show(screen.supportFragmentManager, "delay"); it.setCurrentState(125_000) }
        val delayView = waitFor("delay dialog") { screen.supportFragmentManager.findFragmentByTag("delay")?.view }
        delayView.findViewById<View>(R.id.confirm)!!.performClick()
        assertEquals("02:05", waitFor("delay") { delay })

        // Icon and colour: the second icon the cloud offers and the first colour.
        binding.iconStyle.performClick()
        // The icon dialog is found as any fragment whose view holds icon_list, since the test
        // knows no tag for it.
        val icons = waitFor("icon dialog") { screen.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.icon_list) } }
        // The colour list sits in the same dialog view, so it is reached through the icon list's
        // root view.
        val colors = icons.rootView.findViewById<RecyclerView>(R.id.color_list)!!
        lay(colors).getChildAt(0).performClick()
        // Icons come from the cloud, so the wait lasts until at least two rows exist; index 1 is
        // the icon stored below as scene-icon-2.
        waitFor("icons") { lay(icons).takeIf { it.childCount > 1 } }.getChildAt(1).performClick()

        // Save with a name: the scene is stored with its three actions, icon and colour.
        binding.next.performClick()
        // Saving asks for a name, which is typed and confirmed.
        answer("Evening")
        // Found by name, because the scene id is assigned by the cloud.
        val created = waitFor("created scene") { cloud.store.scenes.all().firstOrNull { it["name"] == "Evening" } }
        val sceneId = created["scene_id"] as Int
        // The two device actions come first and the notification last, in the order they were
        // added.
        assertEquals(listOf("mx/action/device/property/set", "mx/action/device/property/set", "mx/action/message/push"), actionsOf(sceneId).map { it["uri"] })
        // The second action was handed over with value 0 and now holds 1. With three actions in
        // total, the picker's change replaced it instead of adding a fourth action.
        assertEquals(1, ((actionsOf(sceneId)[1]["params"] as Map<*, *>)["propertys"] as List<Map<*, *>>).single()["value"].let { (it as Number).toInt() })
        assertEquals(cloud.url("/images/scene-icon-2.png"), created["icon_image"])

        // Edit: rename and save; the change is kept.
        val edit = open { it.withInt("scene.id", sceneId).withString("scene.type", "one_click") }
        val editBinding = edit.binding
        waitFor("scene loaded") { lay(editBinding.deviceList).adapter!!.itemCount.takeIf { it == 3 } }
        editBinding.manualSceneName.performClick()
        answer("Evening light")
        editBinding.next.performClick()
        // The name changes under the same id, so saving here updates the scene instead of creating
        // a new one.
        waitFor("renamed") { cloud.store.scenes[sceneId]!!["name"].takeIf { it == "Evening light" } }
        // A rename leaves the actions untouched.
        assertEquals(3, actionsOf(sceneId).size)

        // Delete it.
        editBinding.deleteScene.performClick()
        // With no text, answer only confirms the delete dialog.
        answer()
        // The boolean is mapped to null while the scene still exists, since waitFor goes on until
        // it gets a value.
        waitFor("deleted") { (cloud.store.scenes[sceneId] == null).takeIf { it } }
        assertNull(cloud.store.scenes[sceneId])
    }

    @Test
    fun switchSeveralDevicesOnSavesAndRunsAManualScene() {
        val (token, homeId, wallSwitch) = SceneTestCloud.signedInHome()
        // Two lights are bound, with device names built from product key and home id; together
        // with the wall switch, the home holds three devices.
        val lights = listOf("pk_ct_light", "pk_rgbcw_light").map { key ->
            (cloud.api(token, "POST", "/app/v3/device/bind", mapOf("home_id" to homeId, "product_key" to key, "device_name" to "$key-$homeId")) as Map<*, *>)["iotid"] as String
        }
        val screen = open()
        screen.binding.addTask.performClick()
        // The multi-switch entry leads to MultiControlDeviceActivity instead of the single device
        // picker.
        openStarted<SelectActionActivity>().binding.multiSwitchDevice.performClick()
        val multi = openStarted<MultiControlDeviceActivity>()
        // clOpen is tapped before rows are ticked; every saved action below holds LightSwitch 1.
        multi.binding.clOpen.performClick()
        // Tick every device row (with each of its properties).
        val list = waitFor("the home's devices") { lay(multi.binding.devices).takeIf { it.adapter!!.itemCount >= 4 } }
        (0 until list.adapter!!.itemCount).forEach { lay(list).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_device_property_all_select)?.performClick() }
        // The toolbar's third child finishes the picker and hands the ticked devices to the create
        // screen.
        multi.binding.toolbar.getChildAt(2).performClick()
        // Both the adapter count and the child count must be 3, so the rows are laid out as well
        // as present in the adapter.
        waitFor("three actions on the create screen") { lay(screen.binding.deviceList).takeIf { it.adapter!!.itemCount == 3 && it.childCount == 3 } }

        screen.binding.next.performClick()
        answer("All on")
        // The saved scene is found by its name, and its id is taken from it.
        val sceneId = waitFor("saved scene") { cloud.store.scenes.all().firstOrNull { it["name"] == "All on" } }["scene_id"] as Int
        // Maps each action's iot id to its list of identifier and value pairs; if an iot id
        // appeared twice, associate would keep only the last one.
        @Suppress("UNCHECKED_CAST")
        val set = actionsOf(sceneId).associate { a -> (a["params"] as Map<*, *>).let { it["iotid"] to (it["propertys"] as List<Map<*, *>>).map { p -> p["identifier"] to (p["value"] as Number).toInt() } } }
        // Each device, lights and wall switch alike, ends up with exactly one property,
        // LightSwitch set to 1.
        assertEquals((lights + wallSwitch).associateWith { listOf("LightSwitch" to 1) }, set)

        // Commands may arrive off the test thread, so they are collected in a list that is safe
        // for concurrent appends.
        val commands = CopyOnWriteArrayList<String>()
        // Only commands that switch LightSwitch on are recorded.
        cloud.onDeviceCommand = { iotId, items -> if (items["LightSwitch"].let { (it as Number).toInt() } == 1) commands += iotId }
        // last() collects the Flow from executeScene to its end, blocking the test thread until
        // the run finishes.
        runBlocking { SceneViewModel().executeScene(sceneId).last() }
        // Three devices should give three commands; the set comparison below ignores the order in
        // which they came.
        waitFor("each device switched on") { commands.takeIf { it.size == 3 } }
        assertEquals((lights + wallSwitch).toSet(), commands.toSet())
    }

    @Test
    fun createSceneOffersEachSceneTypeByName() {
        SceneTestCloud.signedInHome()
        // Opens the create-scene chooser through its router path.
        val screen = route<CreateSceneActivity>(MxRouter.build("/page/scene/CreateSceneActivity"))
        // Each label should start the next screen with its own scene.type extra.
        for ((label, type) in listOf("Create one-click scene" to "one_click", "Create automation" to "cloud_auto", "Create local rule" to "local_auto")) {
            tapText(screen.binding.root, label)
            // Each intent is read right after its tap, so labels and types pair up in order.
            assertEquals(type, shadowOf(app).nextStartedActivity.getStringExtra("scene.type"))
        }
        tapText(screen.binding.root, "Quick create")
        // Quick create shows a dialog fragment tagged dialog instead of starting an activity.
        waitFor("quick create dialog") { screen.supportFragmentManager.findFragmentByTag("dialog") }
    }
}
