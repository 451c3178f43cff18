package com.belderix.mxapp.page.scene

import android.os.Looper
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.standin.cloud.CloudStandIn
import org.robolectric.Shadows.shadowOf

/** One cloud stand-in for the scene tests, started before the app so its base URL is the app's. */
object SceneTestCloud {
    val cloud: CloudStandIn by lazy { CloudStandIn().start() }
    private var accounts = 0

    /** A signed-in owner with a home holding one wall switch; returns (token, home id, switch iotid). */
    fun signedInHome(): Triple<String, Int, String> {
        val token = cloud.addAccount("1370000%04d".format(++accounts), "abc12345")
        val home = cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall"))) as Map<*, *>
        val homeId = (home["home_id"] as Number).toInt()
        val bound = cloud.api(token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to "sw-$accounts")) as Map<*, *>
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId
        return Triple(token, homeId, bound["iotid"] as String)
    }

    /** Runs the main looper until [get] gives a value (network answers arrive on other threads). */
    fun <T : Any> waitFor(what: String, get: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
