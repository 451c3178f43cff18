/*
 * Exercises the device detail screen and two device dialogs against the cloud object started once
 * for the class. The first test pairs a light, opens its detail screen through MxRouter, then
 * renames it, moves it to Bedroom and deletes it. After each of those steps it checks what the
 * cloud reports for the device. The second test adds a two-gang switch product, fetches the device
 * with DeviceRepository and drives DeviceSwitchDialog. The third gives WriteRuleProcessDialog two
 * rows and walks it through syncing, success, failure and recreation of the host activity.
 */
package com.belderix.mxapp.page.device

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belderix.base_device.ui.DeviceSwitchDialog
import com.belderix.base_device.ui.WriteRuleProcessDialog
import com.belderix.lib_router_annotation.RouterMeta
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_router_api.WareHouse
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.device.bean.Properties
import com.belderix.mxapp.page.device.ui.DeviceDetailActivity
import com.belderix.mxapp.page.device.ui.SyncMatterHelpActivity
import com.belderix.standin.cloud.CloudError
import com.belderix.standin.cloud.CloudStandIn
import com.belderix.standin.cloud.addProduct
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Date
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeviceDetailTest {
    companion object {
        private lateinit var cloud: CloudStandIn

        /**
         * One cloud serves all tests; each test builds its own DeviceHome on it.
         */
        @BeforeClass @JvmStatic fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic fun stopCloud() = cloud.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * cloudDevice reads a device's info from the cloud with the home's token; once the device is
     * removed, the call throws CloudError, which the last check of the rename test relies on.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cloudDevice(home: DeviceHome, iotId: String) = cloud.api(home.token, "GET", "/app/v3/device/info?iotid=$iotId") as Map<String, Any?>

    @Test
    fun j15_deviceDetailRenamesMovesAndRemovesTheDevice() {
        val home = DeviceHome(cloud)
        // pairLight answers a pair, and only its first part, the iotId, is used.
        val (iotId, _) = home.pairLight("C0:00:00:00:03:01", 0x0002)
        // The Bedroom room id is used both to answer the room picker and to check the move.
        val bedroom = home.rooms().first { it["name"] == "Bedroom" }["room_id"] as Int
        MxRouter.build("/page/device/detail").withString("iotId", iotId).navigation(app)
        // The router starts the activity on the application; handing that started intent to
        // buildActivity gives the screen the iotId extra as a real navigation would.
        val activity = Robolectric.buildActivity(DeviceDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_nick_name)!!
        // The screen shows the name later than setup, so the test waits until CT ceiling light
        // appears.
        DeviceHome.idleUntil { name.text.toString() == "CT ceiling light" }
        // added_time is filled with today's date as yyyy-MM-dd, which holds because the device was
        // paired during the test.
        val added = app.getString(R.string.added_time).format(SimpleDateFormat("yyyy-MM-dd").format(Date()))
        assertEquals(added, activity.findViewById<TextView>(R.id.tv_device_add_time)!!.text.toString())

        activity.findViewById<View>(R.id.btn_edit_name)!!.performClick()
        // The rename dialog takes the new name in its edit text, and its right button confirms it.
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(com.belderix.module_base.R.id.dialog_edittext)!!.setText("DeskLamp")
            findViewById<View>(com.belderix.module_base.R.id.btn_right)!!.performClick()
        }
        DeviceHome.idleUntil { name.text.toString() == "DeskLamp" }
        // The new name must reach the cloud as well as the screen.
        assertEquals("DeskLamp", cloudDevice(home, iotId)["nick_name"])

        // the room picker of the rooms module answers with the chosen room
        WareHouse.pathMap["/page/room/roomSelectActivity"] =
            RouterMeta.create("/page/room/roomSelectActivity", "type.Activity", Activity::class.java, null)
        activity.findViewById<View>(R.id.item_room_name)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // Replies as the picker would, with the chosen room's id and name.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("id", bedroom).putExtra("name", "Bedroom"))
        // The wait ends only when the cloud records the new room for the device.
        DeviceHome.idleUntil { cloudDevice(home, iotId)["room_id"] == bedroom }

        activity.findViewById<View>(R.id.btn_delete)!!.performClick()
        // The right button of the delete dialog confirms removal, after which the screen must
        // finish.
        ShadowDialog.getLatestDialog().findViewById<View>(com.belderix.module_base.R.id.btn_right)!!.performClick()
        DeviceHome.idleUntil { activity.isFinishing }
        assertTrue(runCatching { cloudDevice(home, iotId) }.exceptionOrNull() is CloudError)
    }

    @Test
    fun j15_switchDialogReportsTheTappedChannel() {
        val home = DeviceHome(cloud)
        // The product has two bool properties, PowerSwitch_1 and PowerSwitch_2, named Switch 1 and
        // Switch 2, both starting at 0.
        cloud.addProduct("pk_two_gang", "Two-gang switch", 1002 to "Switches", 100202 to "Two-gang switches", listOf(1, 2).map {
            mapOf("identifier" to "PowerSwitch_$it", "name" to "Switch $it", "type" to "bool", "default" to 0)
        })
        val (iotId, _) = home.pairLight("C0:00:00:00:04:01", 0x0002, productKey = "pk_two_gang")
        // The fetched device must carry data, since its productName and propertys feed the dialog.
        val device = runBlocking { DeviceRepository().getDevice(mapOf("iotid" to iotId)) }.data!!
        val activity = Robolectric.buildActivity(SyncMatterHelpActivity::class.java).setup().get()
        var tapped: Properties? = null
        // The listener records the Properties entry of whichever channel is tapped.
        val dialog = DeviceSwitchDialog(activity, iotId, device.productName, device.propertys!!).setSwitchListener { tapped = it }
        dialog.show()
        ShadowLooper.idleMainLooper()

        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(com.belderix.base_device.R.id.switch_list)!!
        // RecyclerView creates no view holders until it is measured and laid out, so it is given a
        // 1000 by 1000 area first.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Position 1 is the second channel, so the tap must report PowerSwitch_2.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(com.belderix.base_device.R.id.iv_switch)!!.performClick()
        assertEquals("PowerSwitch_2", tapped!!.identifier)
        assertEquals("Switch 2", list.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(com.belderix.base_device.R.id.switch_name)!!.text.toString())

        // switchChange(1, 1) must write the value 1 into the device's second property, the same
        // list the dialog was given.
        dialog.switchChange(1, 1)
        assertEquals(1, device.propertys!![1].value)

        // The exit button must dismiss the dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(com.belderix.base_device.R.id.iv_exit)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun j15_writeRuleDialogShowsEachStepAndPutsFailuresFirst() {
        val controller = Robolectric.buildActivity(SyncMatterHelpActivity::class.java).setup()
        val activity = controller.get()
        val rows = mutableListOf(DeviceWriteStateBean(iotid = "a", nick_name = "Lamp A"), DeviceWriteStateBean(iotid = "b", nick_name = "Lamp B"))
        lateinit var dialog: WriteRuleProcessDialog
        // The first callback calls setDatas on the dialog it belongs to, which is why dialog is
        // declared lateinit before it is assigned.
        dialog = WriteRuleProcessDialog({ dialog.setDatas(rows) }, {}, {})
        dialog.show(activity.supportFragmentManager, "write")
        ShadowLooper.idleMainLooper()
        val root = dialog.requireView()
        val ok = root.findViewById<TextView>(com.belderix.base_device.R.id.ok)!!

        // Starting row 0 shows progress 1 of 2 on the button and disables it while syncing.
        dialog.writeRule(0)
        ShadowLooper.idleMainLooper()
        assertEquals("Syncing (1/2)", ok.text.toString())
        assertEquals(false, ok.isEnabled)

        // Row 0 succeeds and row 1 fails; complete re-enables the button, the retry label counts
        // the one failure, and only row b is reported as failed.
        dialog.success(0)
        dialog.writeRule(1)
        dialog.failed(1)
        dialog.complete()
        ShadowLooper.idleMainLooper()
        assertEquals(true, ok.isEnabled)
        assertEquals("Retry (1)", root.findViewById<TextView>(com.belderix.base_device.R.id.retry)!!.text.toString())
        assertEquals(listOf("b"), dialog.getFailedData().map { it.iotid })

        // a rotation recreates the screen with the dialog still shown
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("write") is WriteRuleProcessDialog)
    }
}
