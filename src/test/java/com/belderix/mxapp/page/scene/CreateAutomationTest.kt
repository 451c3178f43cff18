/*
 * Tests CreateAutoSceneActivity against the cloud held by SceneTestCloud. open routes to the
 * screen with a LightSwitch condition as a parcelable extra, then posts one action on the
 * "chosen.actions" LiveDataBus channel and waits until each list shows one item. Tests then set a
 * valid period in the ValidTimeIntervalDialog fragment, wait for the default icon and name the
 * automation in a dialog. After that they read the saved scene from the cloud store and check its
 * type, condition and the cron of its valid period. One test has the cloud run the saved
 * automation, and the others check the empty-period refusal and the screen's vertical layout.
 */
package com.belderix.mxapp.page.scene

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.SceneTestCloud.cloud
import com.belderix.mxapp.page.scene.SceneTestCloud.waitFor
import com.belderix.mxapp.page.scene.ui.activity.CreateAutoSceneActivity
import com.belderix.module_base.R as BaseR
import com.belderix.page.ScreenTestKit
import com.belderix.page.ScreenTestKit.openStarted
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J12: create an automation with a device condition, an action and a valid period; the cloud runs it. */
@RunWith(RobolectricTestRunner::class)
class CreateAutomationTest {

    /**
     * Reading SceneTestCloud.cloud initialises that object before the first test, so each test
     * finds the cloud ready.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud
        }
    }

    /**
     * One LightSwitch property compared with == against on; the device's iotid doubles as its
     * name.
     */
    private fun switchTo(iotId: String, on: Int) = ParamsBeanV2(iotid = iotId, name = iotId,
        propertys = listOf(PropertyBean("LightSwitch", on, "==", "Switch", null)))

    /** Opens the screen as the property picker does with the condition "[trigger] turns on", then hands it the action "[target] on". */
    private fun open(trigger: String, target: String): CreateAutoSceneActivity {
        // The screen is started by route, as the property picker does, and openStarted builds it
        // from the queued intent.
        MxRouter.build("/page/scene/CreateAutoSceneActivity").withParcelable("scene.params.bean", switchTo(trigger, 1)).navigation(ScreenTestKit.app)
        val screen = openStarted<CreateAutoSceneActivity>()
        // Posted after the screen exists so that its observer receives the action; delivery is
        // asynchronous, hence the wait below.
        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions")
            .postValue(arrayListOf(ItemsBeanV2("mx/action/device/property/set", switchTo(target, 1))))
        // takeIf yields null until both lists hold exactly one item, so waitFor keeps polling
        // until then.
        waitFor("one condition and one action") { screen.binding.actionList.adapter!!.itemCount.takeIf { it == 1 && screen.binding.conditionList.adapter!!.itemCount == 1 } }
        return screen
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun anAutomationIsSavedAndRunsWhenItsConditionIsMet() {
        // signedInHome gives the token, the home id and a wall switch already bound in that home.
        val (token, homeId, wallSwitch) = SceneTestCloud.signedInHome()
        // A second wall switch acts as the lamp the action turns on.
        val lamp = (cloud.api(token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to "sw-lamp")) as Map<*, *>)["iotid"] as String

        val screen = open(wallSwitch, lamp)
        val binding = screen.binding

        // Valid all day, then the default icon from the cloud.
        binding.validTime.performClick()
        // Polls until the dialog fragment is added and has a view.
        val period = waitFor("valid period dialog") { screen.supportFragmentManager.findFragmentByTag("ValidTimeIntervalDialog")?.view }
        // The repetition modes must be listed in this order.
        assertEquals(listOf("Once", "Every day", "Workdays", "Weekends", "Custom"),
            period.findViewById<RadioGroup>(R.id.rg_repetition_mode)!!.children.map { (it as TextView).text.toString() }.toList())
        // Confirming the default choice stores the all-day rule checked below as "0-59 0-23 * *
        // *": every minute of every hour on any day.
        period.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // The create step waits for the end icon of the default icon row to become visible.
        waitFor("default icon") { binding.iconStyle.findViewById<View>(R.id.end_icon)!!.takeIf { it.isVisible } }

        // Create asks for a name in a dialog; btn_right there confirms the save.
        binding.btnCreate.performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(BaseR.id.dialog_edittext)!!.setText("NightLamp")
            findViewById<View>(BaseR.id.btn_right)!!.performClick()
        }
        // Polls the cloud's scene store until a scene with this name appears.
        val saved = waitFor("saved automation") { cloud.store.scenes.all().firstOrNull { it["name"] == "NightLamp" } }
        assertEquals("cloud_auto", saved["scene_type"])
        val conditions = saved["conditions"] as Map<String, Any?>
        val condition = (conditions["items"] as List<Map<String, Any?>>).single()
        // The one condition must be a device-property condition on the wall switch.
        assertEquals("mx/condition/device/property" to wallSwitch, condition["uri"] to (condition["params"] as Map<*, *>)["iotid"])
        val range = ((saved["attachments"] as Map<String, Any?>)["items"] as List<Map<String, Any?>>).single()
        assertEquals("0-59 0-23 * * *", (range["params"] as Map<*, *>)["cron"])

        // The wall switch reports "on": the cloud runs the automation and commands the lamp.
        val commands = CopyOnWriteArrayList<String>()
        cloud.onDeviceCommand = { iotId, _ -> commands += iotId }
        cloud.publishDeviceStatus(wallSwitch, mapOf("LightSwitch" to 1))
        // Checked without waiting, so the command must already be recorded when
        // publishDeviceStatus returns; exactly one command, to the lamp.
        assertEquals(listOf(lamp), commands)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun untickingADayOfARestoredCustomPeriodRemovesIt() {
        val (_, _, wallSwitch) = SceneTestCloud.signedInHome()
        val screen = open(wallSwitch, wallSwitch)
        val fragments = screen.supportFragmentManager
        // Waits for any earlier period dialog to close before reopening, so the lookup cannot
        // return the old dialog.
        fun period(): View {
            ScreenTestKit.waitUntil("valid period dialog closed") { fragments.findFragmentByTag("ValidTimeIntervalDialog") == null }
            screen.binding.validTime.performClick()
            return waitFor("valid period dialog") { fragments.findFragmentByTag("ValidTimeIntervalDialog")?.view }
        }
        // Scrolls the week list first so the row has a holder; the row itself is the day's
        // CheckBox.
        fun day(dialog: View, position: Int): CheckBox {
            val week = dialog.findViewById<RecyclerView>(R.id.rv_custom_week)!!
            week.scrollToPosition(position)
            return waitFor("day $position") { week.findViewHolderForAdapterPosition(position)?.itemView as? CheckBox }
        }

        // Custom period Mon and Wed, then reopened from the held rule and Mon ticked off.
        period().let { dialog ->
            dialog.findViewById<View>(R.id.repeat_custom)!!.performClick()
            // Positions 1 and 3 of the week list are ticked, and the confirm stores a custom rule.
            day(dialog, 1).performClick()
            day(dialog, 3).performClick()
            dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        }
        // Reopened, the dialog restores the custom rule, so the custom option is not tapped again;
        // this tap unticks position 1.
        period().let { dialog ->
            day(dialog, 1).performClick()
            dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        }
        waitFor("default icon") { screen.binding.iconStyle.findViewById<View>(R.id.end_icon)!!.takeIf { it.isVisible } }

        screen.binding.btnCreate.performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(BaseR.id.dialog_edittext)!!.setText("WednesdayLamp")
            findViewById<View>(BaseR.id.btn_right)!!.performClick()
        }
        val saved = waitFor("saved automation") { cloud.store.scenes.all().firstOrNull { it["name"] == "WednesdayLamp" } }
        val range = ((saved["attachments"] as Map<String, Any?>)["items"] as List<Map<String, Any?>>).single()
        // Only 3 is left in the day field once position 1 has been unticked.
        assertEquals("0-59 0-23 * * ,3", (range["params"] as Map<*, *>)["cron"])
    }

    @Test
    fun anAutomationWithoutAValidPeriodIsNotSaved() {
        val (_, _, wallSwitch) = SceneTestCloud.signedInHome()
        val screen = open(wallSwitch, wallSwitch)
        // Clears earlier toasts so the check reads only this tap's message.
        ShadowToast.reset()
        screen.binding.btnCreate.performClick()
        assertEquals(screen.getString(R.string.valid_time_cannot_empty), ShadowToast.getTextOfLatestToast())
        // Without a valid period no name dialog is shown, so nothing is saved.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theScreenReadsTopDownFromItsTitleBar() {
        val (_, _, wallSwitch) = SceneTestCloud.signedInHome()
        val screen = open(wallSwitch, wallSwitch)
        val root = screen.window.decorView
        // Lays the screen out at 720 by 1280, because no frame is drawn otherwise.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val tops = screen.binding.run { listOf(toolbar, tvCondition, addCondition, tvAction, addAction, llValidTime, iconStyle, btnCreate) }
            .map { IntArray(2).also { xy -> it.getLocationInWindow(xy) }[1] }
        // Tops must strictly increase down the list, and the create button must start above the
        // bottom edge.
        assertTrue("tops $tops", tops.zipWithNext().all { (a, b) -> a < b } && tops.last() < 1280)
    }
}
