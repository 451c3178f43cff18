package com.belderix.page.ota

import android.view.View
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.page.ScreenTestKit.findText
import com.belderix.page.ScreenTestKit.openStarted
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.page.ota.ui.OTAFogActivity
import com.belderix.page.ota.ui.OTAListActivity
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J22: the upgrade list shows a device with newer firmware; a fog upgrade is confirmed with the cloud. */
@RunWith(RobolectricTestRunner::class)
class OtaTest {

    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn().start()
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Test
    fun deviceWithNewerFirmwareIsListedAndItsFogUpgradeConfirmed() {
        val token = cloud.addAccount("13700000021", "abc12345")
        val homeId = (cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Flat", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Int
        val iotId = (cloud.api(
            token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to homeId, "product_key" to "pk_ct_light", "device_name" to "lamp-ota")
        ) as Map<*, *>)["iotid"] as String
        cloud.releaseFirmware("pk_ct_light", "9.9.9", ByteArray(64) { it.toByte() }, "Smoother dimming")
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId

        val list = route<OTAListActivity>(MxRouter.build("/page/ota/OTAListActivity"))
        waitUntil("the lamp in the upgrade list") { findText(list.window.decorView, "CT ceiling light") != null }
        tapText(list.window.decorView, "CT ceiling light")

        val fog = openStarted<OTAFogActivity>()
        waitUntil("the device and its new version") {
            findText(fog.window.decorView, "9.9.9") != null && findText(fog.window.decorView, "CT ceiling light") != null
        }
        fog.findViewById<View>(R.id.btn_next)!!.performClick()
        waitUntil("the confirmed upgrade") { synchronized(cloud.lock) { cloud.store.devices[iotId]!!["ota_state"] } == "confirmed" }
        assertEquals("9.9.9", synchronized(cloud.lock) { cloud.store.devices[iotId]!!["ota_target"] })
    }
}
