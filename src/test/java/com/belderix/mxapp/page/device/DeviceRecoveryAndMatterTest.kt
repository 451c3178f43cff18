package com.belderix.mxapp.page.device

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.standin.cloud.CloudStandIn
import com.belderix.standin.cloud.addProduct
import com.belderix.standin.xbt.XbtGatewayStandIn
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceRecoveryAndMatterTest {
    private val screens = mutableListOf<ActivityController<Activity>>()

    @After
    fun closeScreens() {
        // Screens are torn down in the order they were opened, and then the main screen goes,
        // together with its mesh link and MQTT client.
        screens.forEach { it.pause().stop().destroy() }
        DeviceHome.closeMainScreen()
    }

    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic fun stopCloud() = cloud.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun open(route: String): Activity {
        // Robolectric only records the router's start; here the recorded intent is built into its
        // activity and kept for teardown.
        MxRouter.build(route).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { screens += it }.get()
    }

    private fun RecyclerView.row(position: Int): View {
        // measure(0, 0) passes an unspecified spec. The layout to 1000 by 2000 is what binds the
        // view holders, so a row outside that area, or one not yet loaded, makes the !! fail.
        measure(0, 0); layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun j16_recoveryListWritesTheHomeBackToItsDevices() {
        val home = DeviceHome(cloud)
        val (_, light) = home.pairLight("C0:00:00:00:05:01", 0x0002)
        home.connectMesh()
        // the home is being recovered: its devices lost what the app had written to them
        cloud.api(home.token, "POST", "/app/v3/home/recovery/start", mapOf("home_id" to home.homeId))

        // The list loads from the cloud after the screen starts, so the test waits for the one
        // paired light to appear.
        val activity = open("/page_device/DeviceRecoveryListActivity") as FragmentActivity
        val list = activity.findViewById<RecyclerView>(R.id.rv_device)!!
        DeviceHome.idleUntil { list.adapter!!.itemCount == 1 }
        activity.findViewById<View>(R.id.tv_next)!!.performClick()
        // tv_next asks for confirmation in a dialog, and the dialog's right button starts the
        // writing.
        ShadowDialog.getLatestDialog().findViewById<View>(com.belderix.module_base.R.id.btn_right)!!.performClick()

        // The fragment is looked up again on each poll, since the dialog may not exist yet when
        // the wait begins.
        val dialog = { activity.supportFragmentManager.findFragmentByTag("writeRuleDialog") as DialogFragment? }
        // The dialog's ok button is enabled only once writing has ended, so it serves as the
        // finish signal before the device is checked.
        DeviceHome.idleUntil { dialog()?.view?.findViewById<View>(com.belderix.base_device.R.id.ok)?.isEnabled == true }
        // the home group is back on the device
        assertEquals(setOf(home.home["group_address"]), light.subscriptions.toSet())
        dialog()!!.requireView().findViewById<View>(com.belderix.base_device.R.id.ok)!!.performClick()
        // Confirming finishes the screen. Only after that is the cloud's recovery status read, and
        // it must have moved to 2.
        DeviceHome.idleUntil { activity.isFinishing }
        @Suppress("UNCHECKED_CAST")
        val status = cloud.api(home.token, "GET", "/app/v3/home/recovery/status?home_id=${home.homeId}") as Map<String, Any?>
        assertEquals(2, status["recovery_status"])
    }

    @Test
    fun j16_matterSyncSendsTheDeviceListToTheChosenGateway() {
        val home = DeviceHome(cloud)
        // The gateway product is added to the catalogue, then marked as a gateway directly in the
        // store while holding the cloud's lock.
        cloud.addProduct("pk_matter_gw", "Matter gateway", 1003 to "Gateways", 100301 to "Matter gateways", emptyList())
        synchronized(cloud.lock) { cloud.store.products["pk_matter_gw"]!!["node_type_v2"] = "gateway" }
        // The gateway is paired like a light at address 0x0002 but with the gateway product key;
        // the light at 0x0003 is the device to sync.
        val (_, gateway) = home.pairLight("C0:00:00:00:06:01", 0x0002, productKey = "pk_matter_gw")
        home.pairLight("C0:00:00:00:06:02", 0x0003)
        home.connectMesh()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        val xbt = XbtGatewayStandIn(gateway.mac, MeshParserUtils.toByteArray(home.networkKey)).putInRange(app)

        val activity = open("/page_device/DeviceSyncMatterListActivity") as FragmentActivity
        val devices = activity.findViewById<RecyclerView>(R.id.rv_device)!!
        // One row is expected: of the two paired devices, the list shows only one.
        DeviceHome.idleUntil { devices.adapter?.itemCount == 1 }
        activity.findViewById<View>(R.id.tv_matter_gateway)!!.performClick()
        // The chooser is a dialog fragment whose view appears only after the looper runs, so the
        // test waits for it before tapping the first gateway row.
        DeviceHome.idleUntil { activity.supportFragmentManager.findFragmentByTag("ChooseMatterGatewayDialog")?.view != null }
        val chooser = activity.supportFragmentManager.findFragmentByTag("ChooseMatterGatewayDialog")!!.requireView()
        chooser.findViewById<RecyclerView>(R.id.rv_device)!!.row(0).performClick()
        // The chosen gateway's product name now labels the picker.
        assertEquals("Matter gateway", activity.findViewById<TextView>(R.id.tv_matter_gateway)!!.text.toString())

        activity.findViewById<View>(R.id.tv_next)!!.performClick()
        DeviceHome.idleUntil { activity.isFinishing }
        // the light (address 0x0003, tunable white) as one record, on an encrypted, acknowledged link
        assertEquals("node-model.matter", xbt.fileName)
        assertEquals(MeshSDKManage.string4Reverse("0003") + "000C01", String(xbt.file!!))
        assertTrue(xbt.closed)
    }
}
