/*
 * Pairs three AliWifiModuleStandIn modules found by the add-device screen's scan. It checks the
 * outcome in three places: each module's pair state in PairDataCenter, the Wi-Fi each module
 * joined, and the devices the cloud lists for the home. module() registers each device with the
 * cloud under the secret the cloud knows, while the module may be built holding a different one.
 * The third module holds the plug's secret but is known by its own, and it is the one expected to
 * fail. PairScreens handles sign-in, and its state is reset after each test.
 */
package com.belderix.page_pair

import android.view.View
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.page_pair.PairScreens.open
import com.belderix.page_pair.PairScreens.startNext
import com.belderix.page_pair.PairScreens.tapRow
import com.belderix.page_pair.PairScreens.waitFor
import com.belderix.page_pair.ui.AutoFindFragment
import com.belderix.page_pair.ui.PairFailedActivity
import com.belderix.page_pair.ui.ProductActivity
import com.belderix.standin.cloud.CloudStandIn
import com.belderix.standin.cloud.addAliDevice
import com.belderix.standin.cloud.addProduct
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ali.AliWifiModuleStandIn

/**
 * J18, the Wi-Fi modules of the Ali links: found by the add-device screen's scan, given the Wi-Fi
 * on the Wi-Fi screen, paired by FeiYanPair and TMallPair with keys from the cloud, bound in the
 * home; a module holding another module's secret ends on the failure page.
 */
@RunWith(RobolectricTestRunner::class)
class AliModulePairingTest {

    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn().start()
            // the product id in the advert is the product's id in the catalogue
            cloud.addProduct("8120", "Ali lamp", 1001 to "Lighting", 100107 to "Ali lights", emptyList(), linkTypeId = 2)
            cloud.addProduct("8121", "TMall plug", 1002 to "Switches", 100202 to "Plugs", emptyList(), linkTypeId = 3)
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @After
    fun clear() = PairScreens.reset()

    /** A module in range whose secret the cloud knows as [known]; it holds [held]. */
    private fun module(mac: String, productId: Int, tmall: Boolean, known: String, held: String = known) =
        AliWifiModuleStandIn(mac, productId, tmall, held, productSecret = "ps-$productId").also {
            // The cloud records known, while the module above was built with held; the two differ
            // only when a caller passes held.
            cloud.addAliDevice("$productId", "ps-$productId", it.deviceName, known)
            it.putInRange()
        }

    @Test
    fun aliModulesJoinTheWifiAndAreBoundAndAWrongCipherFails() {
        PairScreens.signInWithHome(cloud, "13900139031")
        val lamp = module("C8:47:8C:00:01:01", 8120, tmall = false, known = "lamp-secret")
        val plug = module("C8:47:8C:00:01:02", 8121, tmall = true, known = "plug-secret")
        // Same product as the plug, but the cloud knows it as own-secret while it holds
        // plug-secret.
        val stranger = module("C8:47:8C:00:01:03", 8121, tmall = true, known = "own-secret", held = "plug-secret")
        val product = open("/page_pair/ProductActivity") as ProductActivity
        val autoFind = product.supportFragmentManager.fragments.filterIsInstance<AutoFindFragment>().single()
        waitFor("catalogue") { PairDataCenter.pidProductMap.isNotEmpty() }
        // The mismatched module is listed like the others; it is expected to fail only during
        // pairing.
        waitFor("three modules found") { autoFind.binding.rvDevice.adapter!!.itemCount == 3 }
        val pairing = PairScreens.pairAllFound(autoFind, "HomeNet", "secret-pass")
        waitFor("every module tried", 90) { pairing.binding.layoutAddedAction.visibility == View.VISIBLE }
        val states = PairDataCenter.pairDeviceList.associate { it.mac to it.pairState }
        assertEquals(mapOf(lamp.mac to PairState.PAIR_STATE_SUCCESS, plug.mac to PairState.PAIR_STATE_SUCCESS, stranger.mac to PairState.PAIR_STATE_FAIL), states)
        // The stranger's joinedWifi is null: failing on its secret, it is never given the network.
        assertEquals(listOf("HomeNet" to "secret-pass", "HomeNet" to "secret-pass", null), listOf(lamp, plug, stranger).map { it.joinedWifi })
        val devices = (cloud.api(PairScreens.token, "GET", "/app/v4/device/list?home_id=${PairScreens.homeId}&page_no=1&page_size=20") as Map<*, *>)["list"] as List<*>
        // The cloud lists only the two modules that paired; the stranger's deviceName is absent.
        assertEquals(setOf(lamp.deviceName, plug.deviceName), devices.map { (it as Map<*, *>)["device_name"] }.toSet())

        // The stranger's row is found by MAC through pairDeviceList, so the tap does not depend on
        // the order in which pairing finished.
        tapRow(pairing.binding.rvDevice, PairDataCenter.pairDeviceList.indexOfFirst { it.mac == stranger.mac })
        assertEquals("TMall plug", (startNext() as PairFailedActivity).binding.name.text.toString())
    }
}
