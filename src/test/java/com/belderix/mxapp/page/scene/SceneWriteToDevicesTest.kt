/*
 * Drives the app's own screens to save three kinds of scene onto paired mesh devices, then checks
 * both the cloud's records and what each device holds. Each test builds a DeviceHome against the
 * shared cloud, pairs devices and connects the mesh before any screen opens. Screens are opened
 * from the intents the app starts and are kept in a list so they can be torn down after each test.
 * The helpers answer the app's naming dialogs and wait for tagged dialog fragments, because writes
 * to devices and cloud answers finish on other threads.
 */
package com.belderix.mxapp.page.scene

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.page.scene.SceneTestCloud.cloud
import com.belderix.mxapp.page.scene.ui.activity.CreateLocalRuleActivity
import com.belderix.mxapp.page.scene.ui.activity.EventBoundSceneActivity
import com.belderix.mxapp.page.scene.ui.activity.LightSceneActivity
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity
import com.belderix.module_base.R as BaseR
import com.belderix.page.ScreenTestKit.app
import com.belderix.page.ScreenTestKit.waitUntil
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * J13: a local rule, a light scene (through the action picker into a local rule) and an event-bound
 * scene are saved onto the mesh devices through the app's screens and its own mesh connection.
 */
@RunWith(RobolectricTestRunner::class)
class SceneWriteToDevicesTest {
    companion object {
        /**
         * Touching the lazy property starts the shared cloud once, before any screen reads its
         * base URL.
         */
        @BeforeClass @JvmStatic fun startCloud() { cloud }
    }

    /**
     * Every controller that opened() builds, in the order it was built, so closeScreens can tear
     * down the newest screen first.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** The screens a test opened close with it (their bus observers would take later tests' posts). */
    @After
    fun closeScreens() {
        // Destroys the screens newest first, so a screen opened on top of another goes before the
        // one under it.
        screens.reversed().forEach { it.pause().stop().destroy() }
        DeviceHome.closeMainScreen()
    }

    /** Creates and shows the screen the app started last. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> opened(): T {
        // Takes the intent Robolectric recorded for the last started activity; the intent must
        // name an explicit component, or the `!!` on the next line throws.
        val intent = shadowOf(app).nextStartedActivity
        // The class comes from the intent's component name, so the caller's T must match it or the
        // cast fails at the first use.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().also { screens += it }.get()
    }

    /**
     * Builds one device entry whose single LightSwitch property is compared with == against [on];
     * the same bean serves as a trigger condition and as an action.
     */
    private fun switchTo(iotId: String, uuid: String, on: Int) = ParamsBeanV2(iotid = iotId, name = iotId, uuid = uuid,
        propertys = listOf(PropertyBean("LightSwitch", on, "==", "Switch", null)))

    /** The MXDialog [screen] itself shows (the main screen under it may show its own later). */
    private fun answer(screen: Activity, text: String) {
        // Walks the dialog's context and each ContextWrapper base below it, so a dialog counts as
        // the screen's only if that screen's own activity is in the chain.
        fun Dialog.ownedBy() = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.any { it === screen }
        // The matching dialog can appear only after a cloud answer, so this waits instead of
        // checking once.
        waitUntil("a dialog of ${screen.javaClass.simpleName}") { ShadowDialog.getShownDialogs().any { it.isShowing && it.ownedBy() } }
        // If several of the screen's dialogs are showing, the most recently shown one is answered.
        ShadowDialog.getShownDialogs().last { it.isShowing && it.ownedBy() }.apply {
            // Both views come from the shared base layout; if the shown dialog lacks either id,
            // the `!!` fails the test.
            findViewById<EditText>(BaseR.id.dialog_edittext)!!.setText(text)
            findViewById<View>(BaseR.id.btn_right)!!.performClick()
        }
    }

    /**
     * Finds a view in the fragment tagged "dialog" only once that view is enabled, so a button is
     * never tapped while it is still disabled.
     */
    private fun FragmentActivity.dialogView(id: Int): View {
        // The wait runs through DeviceHome.idleUntil, which lets the paired devices answer while
        // the main looper runs.
        DeviceHome.idleUntil { supportFragmentManager.findFragmentByTag("dialog")?.view?.findViewById<View>(id)?.isEnabled == true }
        return supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById(id)!!
    }

    /** The local-rule screen as a device's property page opens it: "when [trigger] turns on". */
    private fun openLocalRule(trigger: String, uuid: String): CreateLocalRuleActivity {
        // Routes as a device's property page does, passing the trigger as the rule's condition
        // bean.
        MxRouter.build("/page/scene/CreateLocalRuleActivity").withParcelable("condition.bean", switchTo(trigger, uuid, 1))
            .withString("pir.image.url", "").navigation(app)
        // The router only records the start, so the screen is built here from that intent.
        return opened()
    }

    /** Names the new rule, and closes the write dialog once its devices are written. */
    private fun save(screen: CreateLocalRuleActivity, name: String) {
        // Tapping next asks for the rule's name in a dialog, which answer() fills and confirms.
        screen.binding.next.performClick()
        answer(screen, name)
        // The ok button is taken only once enabled, so the tap also waits for the write to the
        // devices to finish.
        screen.dialogView(R.id.ok).performClick()
    }

    /**
     * The rule's trigger is one light and its only action turns another light on.
     */
    @Test
    fun aLocalRuleIsWrittenOntoItsDeviceAndReportedWritten() {
        val home = DeviceHome(cloud)
        val (trigger, triggerLight) = home.pairLight("C0:00:00:00:13:11", 0x0002)
        val (target, targetLight) = home.pairLight("C0:00:00:00:13:12", 0x0003)
        // The mesh must be connected before the screen opens, since the save writes over it.
        home.connectMesh()

        val screen = openLocalRule(trigger, triggerLight.uuid)
        // Posts on the bus key the rule screen listens to, as the action picker would when it
        // returns one action.
        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions")
            .postValue(arrayListOf(ItemsBeanV2("mx/action/device/property/set", switchTo(target, targetLight.uuid, 1))))
        // The post reaches the screen through the main looper, so the list's count is polled until
        // the single action shows.
        waitUntil("the action") { screen.binding.deviceList.adapter!!.itemCount == 1 }
        save(screen, "HallRule")

        // The cloud's store is read under its lock because its server threads write it; single()
        // fails unless exactly one rule names the target.
        val rule = synchronized(cloud.lock) { cloud.store.rules.where { it["iotid"] == target }.single() }
        val scene = synchronized(cloud.lock) { cloud.store.scenes[rule["scene_id"]]!! }
        // The saved scene must carry the typed name and the local_auto type, and its rule must be
        // marked as written.
        assertEquals(listOf("HallRule", "local_auto", true), listOf(scene["name"], scene["scene_type"], rule["written"]))
        // The rule goes onto the device that acts, so the target holds one rule and the trigger
        // none.
        assertEquals(listOf(1, 0), listOf(targetLight.rules.size, triggerLight.rules.size))
    }

    @Test
    fun aLightSceneChosenForALocalRuleIsWrittenOntoEachLight() {
        val home = DeviceHome(cloud)
        // A wall switch triggers and two bulbs are the actions.
        val (trigger, triggerSwitch) = home.pairLight("C0:00:00:00:13:21", 0x0002, productKey = "pk_wall_switch")
        val bulbs = listOf(0x0003, 0x0004).map { home.pairLight("C0:00:00:00:13:2$it", it, productKey = "pk_rgbcw_light").second }
        home.connectMesh()
        val rule = openLocalRule(trigger, triggerSwitch.uuid)

        // The action picker's light scene: an effect (lights on), named, for the bulbs of the room.
        rule.binding.btnAddAction.performClick()
        // Each opened() consumes the start the previous tap made, so the picker and then the
        // light-scene screen are built in order.
        opened<SelectActionActivity>().binding.lightScene.performClick()
        val light = opened<LightSceneActivity>()
        light.binding.llLightScene.performClick()
        light.dialogView(R.id.open).performClick()
        light.dialogView(R.id.complete).performClick()
        answer(light, "Bright")
        light.binding.addDevice.performClick()
        val devices = light.dialogView(R.id.device_list) as RecyclerView
        // Three rows must be bound before the first row's select-all is tapped.
        waitUntil("the bulbs offered") { devices.findViewHolderForAdapterPosition(2) != null }
        devices.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_room_device_all_select)!!.performClick()
        light.dialogView(R.id.next_step).performClick()
        // The third child of the toolbar is tapped to finish the light scene and hand its actions
        // back to the rule.
        light.binding.toolbar.getChildAt(2).performClick()

        // Selecting the room adds one action per bulb, hence a count of two.
        waitUntil("the light scene's actions") { rule.binding.deviceList.adapter!!.itemCount == 2 }
        save(rule, "BrightHall")
        // Each bulb holds exactly one rule after the save, and the switch holds none.
        assertEquals(listOf(1, 1), bulbs.map { it.rules.size })
        assertEquals(0, triggerSwitch.rules.size)
    }

    /**
     * The cloud's config comes back as untyped maps, which are cast below.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun anEventBoundSceneIsSentToTheDeviceAndKeptInTheCloud() {
        val home = DeviceHome(cloud)
        val (switch, device) = home.pairLight("C0:00:00:00:13:31", 0x0002, productKey = "pk_wall_switch")
        home.connectMesh()
        // Two one-click scenes with no actions are created directly through the cloud API, and
        // each one's vid is kept in the order Movie, Relax.
        val vids = listOf("Movie", "Relax").map {
            (cloud.api(home.token, "POST", "/app/v5/scene/create", mapOf("home_id" to home.homeId, "name" to it, "icon_image" to "",
                "icon_color" to "", "scene_type" to "one_click", "actions" to emptyList<Any>())) as Map<*, *>)["vid"] as Int
        }

        // The switch's key event (its LightSwitch attribute) takes up to two scenes: bind "Movie".
        MxRouter.build("/page/event/bind/selectScene").withString("iotId", switch).withString("uuid", device.uuid)
            .withString("functionIdentifier", "KeyEvent").withString("identifier", "LightSwitch").withInt("max", 2).withInt("functionValue", 1)
            .navigation(app)
        // The router above only recorded the start; the binding screen is built from it here.
        val screen = opened<EventBoundSceneActivity>()
        // Both scenes are listed once a second unbound row has been bound.
        waitUntil("the two scenes") { screen.binding.rvUnbound.findViewHolderForAdapterPosition(1) != null }
        // Row 0 is Movie, the first scene created.
        screen.binding.rvUnbound.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_add)!!.performClick()
        screen.binding.save.performClick()
        // The screen finishes itself once the save is done, so finishing is the sign that the
        // binding was stored.
        waitUntil("the binding saved") { screen.isFinishing }

        // Over mesh: slot 0 holds Movie's vid and slot 1 is empty, each under attribute type 0100 (LSB first).
        assertEquals("000100%02X00010100".format(vids[0]), MeshParserUtils.bytesToHex(device.attributes[0x000B]!!, false))
        // The switch's KeyEvent config is read under the cloud's lock and cast as a map of maps; a
        // missing device or key fails on `!!`.
        val config = synchronized(cloud.lock) { (cloud.store.devices[switch]!!["config"] as Map<String, Map<String, Any?>>)["KeyEvent"]!! }
        val bound = (config["extend_rule"] as Map<*, *>)["event_bind_scene"] as List<Map<*, *>>
        // Converting each value through Number lets the check pass whether the store holds Int,
        // Long or Double: the event value must be 1, and the single bound entry must carry Movie's
        // vid with value 0.
        assertEquals(listOf(1, vids[0], 0), listOf(config["value"], bound.single()["vid"], bound.single()["value"]).map { (it as Number).toInt() })
    }
}
