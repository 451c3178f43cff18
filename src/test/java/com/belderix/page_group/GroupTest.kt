package com.belderix.page_group

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.page.ScreenTestKit.findText
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.page_group.ui.GroupDeviceListDialog
import com.belderix.page_group.ui.GroupProductActivity
import com.belderix.standin.cloud.CloudStandIn
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19 (first steps): the group products of a home, then the devices of the chosen product. */
@RunWith(RobolectricTestRunner::class)
class GroupTest {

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
    fun choosingAProductListsItsDevicesByRoom() {
        val token = cloud.addAccount("13700000031", "abc12345")
        val homeId = (cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Flat", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Int
        listOf("lamp-g1", "lamp-g2").forEach {
            cloud.api(token, "POST", "/app/v3/device/bind", mapOf("home_id" to homeId, "product_key" to "pk_ct_light", "device_name" to it))
        }
        LoginManager.saveToken(token)
        HomeManager.CURRENT_HOME_ID = homeId

        val products = route<GroupProductActivity>(MxRouter.build("/page/device/GroupProductActivity"))
        waitUntil("the lamp product") { findText(products.window.decorView, "Tunable white lights") != null }
        tapText(products.window.decorView, "Tunable white lights")

        waitUntil("both lamps in the dialog") {
            val dialog = products.supportFragmentManager.findFragmentByTag("createGroup") as? GroupDeviceListDialog
            dialog?.view?.findViewById<RecyclerView>(R.id.device_list)?.adapter?.itemCount == 2
        }
        val dialog = products.supportFragmentManager.findFragmentByTag("createGroup") as GroupDeviceListDialog
        assertNotNull(findText(dialog.requireView(), "CT ceiling light"))
    }
}
