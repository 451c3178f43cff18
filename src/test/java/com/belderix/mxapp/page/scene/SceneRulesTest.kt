/*
 * Checks the rules around manual scenes piece by piece. They cover refusal on a blank name or no
 * action, clamping of the delay, the spec range of a progress action, and colour parsing. They
 * also cover picker dialogs surviving recreation, cancelling the light-scene picker, and a failing
 * rule request. Each test builds only the screen, view or view model it needs. The cloud is shared
 * by all tests; the last test swaps its HTTP dispatcher and restores it in a finally block.
 */
package com.belderix.mxapp.page.scene

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.DataType
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.SceneTestCloud.cloud
import com.belderix.mxapp.page.scene.SceneTestCloud.waitFor
import com.belderix.mxapp.page.scene.ui.activity.CreateManualSceneActivity
import com.belderix.mxapp.page.room.dialog.QrcodeDialog
import com.belderix.mxapp.page.scene.ui.dialog.ChooseTimeDialog
import com.belderix.mxapp.page.scene.ui.dialog.CreateNotificationDialog
import com.belderix.mxapp.page.scene.ui.dialog.DelayExecuteDialog
import com.belderix.mxapp.page.scene.ui.dialog.DeviceListDialog
import com.belderix.mxapp.page.scene.ui.dialog.LightSceneDeviceListDialog
import com.belderix.mxapp.page.scene.ui.dialog.ManualIconAndColorDialog
import com.belderix.mxapp.page.scene.utils.LightSceneUtil
import com.belderix.page_group.ui.GroupDeviceListDialog
import com.belderix.mxapp.page.scene.utils.formatColor
import com.belderix.mxapp.page.scene.widget.ActionProgressV2
import com.belderix.mxapp.scene.vm.SceneViewModel
import com.belderix.module_base.R as BaseR
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Rules beneath J11: a scene needs an action and a name; the delay is at most 59:59. */
@RunWith(RobolectricTestRunner::class)
class SceneRulesTest {

    /**
     * Reading cloud here makes its first access happen once, before any test of the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud
        }
    }

    /**
     * Saves under name and waits for a toast. Resetting toasts first means only a toast from this
     * attempt is read afterwards.
     */
    private fun saveAs(screen: CreateManualSceneActivity, name: String) {
        ShadowToast.reset()
        screen.binding.next.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(BaseR.id.dialog_edittext)!!.setText(name)
        dialog.findViewById<View>(BaseR.id.btn_right)!!.performClick()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() }
    }

    @Test
    fun aSceneWithoutActionsOrWithABlankNameIsRefused() {
        SceneTestCloud.signedInHome()
        // The request count is taken before the screen opens, so the wait below counts only
        // requests the screen makes.
        val asked = cloud.http.requestCount
        // Built without extras, so the screen starts with no actions.
        val screen = Robolectric.buildActivity(CreateManualSceneActivity::class.java).setup().get()
        // the default icon comes with the icon list
        waitFor("icon list") { (cloud.http.requestCount > asked).takeIf { it } }
        // Twenty short idle rounds let the icon list's answer settle before anything is saved.
        repeat(20) { waitFor("idle") { Unit }; Thread.sleep(10) }

        // With no actions, a name of spaces still gets the empty-name toast, so the name is
        // checked before the actions.
        saveAs(screen, "   ")
        assertEquals(screen.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast())
        // A real name passes the name check and reaches the action check, which refuses the scene
        // because it has no actions.
        saveAs(screen, "Empty")
        assertEquals(screen.getString(R.string.action_cannot_empty), ShadowToast.getTextOfLatestToast())
        // Neither refusal created a scene in the cloud.
        assertTrue(cloud.store.scenes.all().none { it["name"] == "Empty" })
    }

    @Test
    fun delayIsClampedToItsWheels() {
        val screen = Robolectric.buildActivity(CreateManualSceneActivity::class.java).setup().get()
        var delay: String? = null
        LiveDataBus.with<String>("delay.execute.time").observeForever { delay = it }
        // 75 minutes 30 seconds: the minute wheel ends at 59.
        DelayExecuteDialog().also { it.show(screen.supportFragmentManager, "delay"); it.setCurrentState((75 * 60 + 30) * 1000) }
        // 75 min 30 s is 4530000 ms; the minutes clamp to 59 and the 30 seconds stay, giving
        // 59:30.
        waitFor("delay dialog") { screen.supportFragmentManager.findFragmentByTag("delay")?.view }
            .findViewById<View>(R.id.confirm)!!.performClick()
        assertEquals("59:30", waitFor("delay") { delay })
    }

    @Test
    fun aProgressActionStaysWithinItsSpecRange() {
        // The bare activity only supplies a context for the view.
        val bar = ActionProgressV2(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        // The spec allows 0 to 100 in steps of 2, and the starting value 50 lies inside that
        // range.
        bar.setProperty(PropertyBean("Brightness", 50, name = "Brightness",
            dataType = DataType("int", mapOf("min" to 0, "max" to 100, "step" to 2))))
        val seek = bar.findViewById<SeekBar>(R.id.progressbar)!!
        // Moving the bar to its own maximum must give back the spec maximum, 100, as a Float and
        // not beyond it.
        seek.progress = seek.max
        assertEquals(100f, bar.getProperty()!!.value)
    }

    @Test
    fun aColourKeepsItsHueWhetherAStructOrAPackedNumber() {
        // Runs parseColor on a one-property list, so that two encodings of the same colour can be
        // compared.
        fun template(identifier: String, type: String, value: Any) =
            LightSceneUtil.parseColor(listOf(PropertyBean(identifier, value, dataType = DataType(type))))
        // green, 120 degrees: packed with the hue's low byte first, and as a struct
        assertEquals(template("HSVColorHex", "int", 0x78000000),
            template("HSVColor", "struct", mapOf("Hue" to 120.0, "Saturation" to 100.0, "Value" to 100.0)))
        // a colour read from JSON as a Double below 1.0E7 (pure green)
        assertEquals(0x00FF00L, formatColor(65280.0))
    }

    @Test
    fun pickerDialogsComeBackAfterARecreation() {
        // Only the home id is needed, for the QR dialog.
        val (_, homeId, _) = SceneTestCloud.signedInHome()
        // The controller is kept so that the activity can be recreated below.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val shown = controller.get().supportFragmentManager
        // After recreation the fragment manager rebuilds these dialogs itself, so the values given
        // here must come back from saved state; DeviceListDialog's two values are checked
        // directly.
        DeviceListDialog("local_auto", 9).show(shown, "devices")
        ManualIconAndColorDialog(controller.get()).show(shown, "icons")
        LightSceneDeviceListDialog("light", emptyList(), arrayListOf()).show(shown, "lights")
        QrcodeDialog(homeId).show(shown, "qr")
        ChooseTimeDialog(3).show(shown, "time")
        CreateNotificationDialog(1).show(shown, "notify")
        GroupDeviceListDialog(100101, 0, "Lights").show(shown, "group")
        // Idling the main looper lets all seven show transactions commit before the recreate.
        ShadowLooper.idleMainLooper()

        // Destroys the activity and builds a new one from its saved state.
        controller.recreate()
        val restored = controller.get().supportFragmentManager
        val devices = restored.findFragmentByTag("devices") as DeviceListDialog
        assertEquals("local_auto" to 9, devices.sceneType to devices.actionType)
        // The other six dialogs are only checked to exist again under their tags.
        assertTrue(listOf("icons", "lights", "qr", "time", "notify", "group").all { restored.findFragmentByTag(it) != null })
    }

    @Test
    fun cancellingTheLightSceneDevicePickerKeepsTheChosenDevices() {
        val (token, homeId, _) = SceneTestCloud.signedInHome()
        // A colour-temperature light is bound, so the picker has a room with a light to list.
        cloud.api(token, "POST", "/app/v3/device/bind", mapOf("home_id" to homeId, "product_key" to "pk_ct_light", "device_name" to "ct-$homeId"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The list the dialog fills on confirm; both openings share it.
        val chosen = arrayListOf<SceneDeviceBean>()
        fun pickTheRoom(): View {
            val dialog = LightSceneDeviceListDialog("one_click", listOf(PropertyBean("Brightness")), chosen)
            dialog.show(activity.supportFragmentManager, "lights")
            // Waits for at least two rows; the first one holds the room's select-all, which is
            // tapped below.
            val list = waitFor("the home's light") { dialog.view?.findViewById<RecyclerView>(R.id.device_list)?.takeIf { it.adapter!!.itemCount >= 2 } }
            // Measured with unspecified specs and laid out at 1000 by 2000, so that view holders
            // exist for the lookup.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_room_device_all_select)!!.performClick()
            return dialog.requireView()
        }
        // Cancel leaves chosen empty even though the room was ticked.
        pickTheRoom().findViewById<View>(R.id.cancel)!!.performClick()
        assertTrue(chosen.isEmpty())
        // A fresh dialog on the same list; confirming with next_step adds the one light.
        pickTheRoom().findViewById<View>(R.id.next_step)!!.performClick()
        assertEquals(1, chosen.size)
    }

    @Test
    fun aRuleRequestTheCloudRefusesEndsInAnError() {
        // The working dispatcher is saved so that the finally block can restore it for later
        // tests.
        val routes = cloud.http.dispatcher
        cloud.http.dispatcher = object : Dispatcher() {
            // Every request now gets a 500 response.
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
        }
        var failed = false
        try {
            // The third argument is the error callback, and it sets failed; the success callback
            // does nothing.
            SceneViewModel().getDeviceRuleV5(mapOf("iotid" to "sw-1"), {}, { failed = true })
            waitFor("the error") { true.takeIf { failed } }
        } finally {
            // Restored even if the wait fails, so later tests reach the normal routes again.
            cloud.http.dispatcher = routes
        }
    }
}
