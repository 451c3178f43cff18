/*
 * Walks the add-device flow under Robolectric: the catalogue tab of ProductActivity, search with
 * its saved history, and a Wi-Fi product through the Wi-Fi entry screen and guide to the scan
 * page. The class shares one cloud instance whose catalogue gets one extra Wi-Fi product before
 * any test, and PairScreens state is reset after each test. Screens are taken one after another
 * with startNext, so each step relies on the previous tap having started exactly the screen
 * expected.
 */
package com.belderix.page_pair

import android.view.View
import com.belderix.mxapp.pair.bean.ProductInfo
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.utils.PairWiFiSPManage
import com.belderix.page_pair.PairScreens.open
import com.belderix.page_pair.PairScreens.startNext
import com.belderix.page_pair.PairScreens.tapRow
import com.belderix.page_pair.PairScreens.waitFor
import com.belderix.page_pair.adapter.CategoryLeftAdapter
import com.belderix.page_pair.adapter.CategoryRightAdapter
import com.belderix.page_pair.ui.CategoryFragment
import com.belderix.page_pair.ui.CategorySearchActivity
import com.belderix.page_pair.ui.PairGuideActivity
import com.belderix.page_pair.ui.PairScanActivity
import com.belderix.page_pair.ui.PairWIFIActivity
import com.belderix.page_pair.ui.ProductActivity
import com.belderix.page_pair.utils.CategorySearchManager
import com.belderix.standin.cloud.CloudStandIn
import com.belderix.standin.cloud.addProduct
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J17: the product catalogue, search with its history, and a Wi-Fi product's way through Wi-Fi entry and guide to the scan page. */
@RunWith(RobolectricTestRunner::class)
class J17AddDeviceTest {

    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn().start()
            cloud.addProduct("pk_wifi_plug", "Wi-Fi plug", 1003 to "Sockets", 100301 to "Smart plugs", emptyList(), linkTypeId = 8)
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @After
    fun clear() = PairScreens.reset()

    private fun ProductActivity.categories(): CategoryFragment {
        // Tab 1 holds the CategoryFragment. single then fails if no such fragment, or more than
        // one, is attached after the idle.
        binding.tabLayout.getTabAt(1)!!.select()
        PairScreens.idle()
        return supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single()
    }

    @Test
    fun catalogueSearchAndTheWifiProductsWayToTheScanPage() {
        PairScreens.signInWithHome(cloud, "13900139017")
        val product = open("/page_pair/ProductActivity") as ProductActivity
        waitFor("catalogue") { PairDataCenter.pidProductMap.isNotEmpty() }
        val categories = product.categories()
        val left = categories.binding.rvLeft.adapter as CategoryLeftAdapter
        // the catalogue of this screen (an earlier test's is still in the pairing data)
        waitFor("categories") { left.data.isNotEmpty() }
        // Three top categories, in this order; Sockets comes from the product added in startCloud.
        assertEquals(listOf("Lighting", "Switches", "Sockets"), left.data.map { it.name })
        val right = categories.binding.rvRight.adapter as CategoryRightAdapter
        assertEquals(listOf("Tunable white lights", "CT ceiling light", "Colour lights", "Colour bulb"), right.data.map {
            // The right list mixes String headers with ProductInfo rows; each entry is mapped to
            // its text so both kinds are compared in one list.
            it as? String ?: (it as ProductInfo).name
        })

        // search: a name part finds the product; the tapped product is kept as history
        product.binding.ivSearch.performClick()
        val search = startNext() as CategorySearchActivity
        // Upper-case input still matches "CT ceiling light", so the search is expected to ignore
        // case.
        search.binding.etSearch.setText("CEILING")
        assertEquals(1, search.binding.deviceList.adapter!!.itemCount)
        tapRow(search.binding.deviceList, 0)
        // After the tap, history holds only the tapped product, the search screen is finishing,
        // and the guide opens next.
        assertEquals(listOf("CT ceiling light"), CategorySearchManager.getHistory().map { it.name })
        assertTrue(search.isFinishing)
        assertTrue(startNext() is PairGuideActivity)
        product.binding.ivSearch.performClick()
        val again = startNext() as CategorySearchActivity
        assertEquals("Search history", again.binding.tvSearchResult.text.toString())
        assertEquals(View.VISIBLE, again.binding.delete.visibility)
        // On reopening, the screen shows the history heading, a visible delete control and the
        // single entry saved before.
        assertEquals(1, again.binding.deviceList.adapter!!.itemCount)

        // a Wi-Fi product: Wi-Fi entry (a saved network fills its password), then guide, then scan
        PairWiFiSPManage.saveWifi("HomeNet", "secret-pass")
        left.data.indexOfFirst { it.name == "Sockets" }.let { tapRow(categories.binding.rvLeft, it) }
        tapRow(categories.binding.rvRight, right.data.indexOfFirst { (it as? ProductInfo)?.name == "Wi-Fi plug" })
        val wifi = startNext() as PairWIFIActivity
        assertEquals(View.GONE, wifi.binding.tvSkip.visibility)
        // Focus is moved to the password field and then back to the SSID field before the popup of
        // saved networks is read.
        wifi.binding.etWifiPwd.requestFocus()
        wifi.binding.etWifiSsid.requestFocus()
        PairScreens.idle()
        val records = shadowOf(PairScreens.app).latestListPopupWindow.listView!!
        assertEquals(1, records.adapter.count)
        // getView builds the row for position 0; clicking it must fill both the SSID and password
        // fields from the saved record.
        records.adapter.getView(0, null, records).performClick()
        assertEquals("HomeNet" to "secret-pass", wifi.binding.etWifiSsid.text.toString() to wifi.binding.etWifiPwd.text.toString())
        wifi.binding.tvNext.performClick()
        // Next must copy both entered fields into PairSPManage's cache.
        assertEquals("HomeNet" to "secret-pass", PairSPManage.getCacheSSID() to PairSPManage.getCachePwd())
        val guide = startNext() as PairGuideActivity
        waitFor("guide") { guide.binding.tvStatusDec.text.contains("Wi-Fi plug") }
        guide.binding.tvConfirm.performClick()
        val scan = startNext() as PairScanActivity
        // The scan screen carries the key given to addProduct for the chosen product.
        assertEquals("pk_wifi_plug", scan.productKey)
        assertEquals(scan.getString(R.string.in_search_device), scan.binding.tvSearchTip.text.toString())
    }
}
