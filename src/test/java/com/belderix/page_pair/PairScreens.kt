package com.belderix.page_pair

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.page_pair.ui.AutoFindFragment
import com.belderix.page_pair.ui.PairWIFIActivity
import com.belderix.page_pair.ui.PairingActivity
import com.belderix.standin.cloud.CloudStandIn
import java.time.Duration
import qk.sdk.mesh.meshsdk.MeshHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.mesh.MeshDeviceStandIn

/** A signed-in user with a home on the cloud stand-in, and the pairing screens as the app opens them. */
object PairScreens {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    lateinit var token: String
    var homeId = 0
    var networkKey = ""

    /**
     * What sign-in leaves behind: the session, the current home, the main screen (which gives the
     * mesh SDK the home's network), Bluetooth on and its permissions granted.
     */
    fun signInWithHome(cloud: CloudStandIn, account: String) {
        MXBusinessApplication.setMainActivitySimpleName("MainActivity")
        token = cloud.addAccount(account, "abc12345")
        LoginManager.saveToken(token)
        val home = cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall", "Study"))) as Map<*, *>
        homeId = (home["home_id"] as Number).toInt()
        networkKey = home["network_key"] as String
        MeshHelper.resetMeshNetwork()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        DeviceHome.startMainScreen()
        waitFor("the home's mesh network") {
            MeshHelper.getCurrentNetworkKeyStr().equals(networkKey, true)
        }
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    fun reset() {
        DeviceHome.closeMainScreen()
        MeshDeviceStandIn.clear()
        MeshHelper.disConnect()
        PairDataCenter.pairDeviceList.clear()
        PairDataCenter.bindSuccessIotId.clear()
        // no catalogue of this test's cloud either: an advert heard while it is kept and lacks the
        // product is not retried
        PairDataCenter.pidProductMap.clear()
    }

    fun open(route: Messenger): Activity {
        route.navigation(app)
        return startNext()
    }

    fun open(path: String): Activity = open(MxRouter.build(path))

    /** Adds every device the auto-find page lists and gives them the Wi-Fi: the pairing screen. */
    fun pairAllFound(autoFind: AutoFindFragment, ssid: String, password: String): PairingActivity {
        autoFind.binding.tvOneKeySelect.performClick()
        autoFind.binding.tvAdd.performClick()
        val wifi = startNext() as PairWIFIActivity
        wifi.binding.etWifiSsid.setText(ssid)
        wifi.binding.etWifiPwd.setText(password)
        wifi.binding.tvNext.performClick()
        return startNext() as PairingActivity
    }

    /** Starts the screen the app asked for last. */
    fun startNext(): Activity {
        idle()
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen was opened")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper, its clock moving on with real time, until [done] holds: the cloud
     * answers on OkHttp's threads and the mesh queue spaces messages in real time.
     */
    fun waitFor(what: String, seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The rows of a list, laid out on a screen large enough for all of them. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 4000, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Taps row [position] of a list as the user would. */
    fun tapRow(list: RecyclerView, position: Int) = rows(list)[position].performClick()
}
