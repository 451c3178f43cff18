/*
 * Tests the help, more-services, voice-service, product-experience, whole-house-mode and
 * replace-device screens of the mine module under Robolectric, against one CloudStandIn server per
 * class. Each test signs in its own account through MineScreens.signIn, and some bind a light
 * through the cloud API. The test then opens a screen by router path, waits for its lists to fill,
 * and follows each tap with startNext or assertRoutedTo. Across tests they share the cloud, the
 * token saved by LoginManager, and HomeManager.CURRENT_HOME_ID, which homeWithALight overwrites. A
 * different phone number in each test keeps each test's homes and devices apart in the shared
 * cloud.
 */
package com.belderix.mxapp.page.mine

import android.view.View
import android.widget.TextView
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.page.mine.MineScreens.app
import com.belderix.mxapp.page.mine.MineScreens.assertRoutedTo
import com.belderix.mxapp.page.mine.MineScreens.open
import com.belderix.mxapp.page.mine.MineScreens.row
import com.belderix.mxapp.page.mine.MineScreens.rows
import com.belderix.mxapp.page.mine.MineScreens.signIn
import com.belderix.mxapp.page.mine.MineScreens.startNext
import com.belderix.mxapp.page.mine.MineScreens.tapInDialog
import com.belderix.mxapp.page.mine.MineScreens.waitFor
import com.belderix.mxapp.page.mine.ui.MoreServiceActivity
import com.belderix.mxapp.page.mine.ui.ProduceExperienceActivity
import com.belderix.mxapp.page.mine.ui.ProductExperiencePanelActivity
import com.belderix.mxapp.page.mine.ui.SelectReplaceDeviceActivity
import com.belderix.mxapp.page.mine.ui.ThirdVoiceServiceActivity
import com.belderix.mxapp.page.mine.ui.UseHelpActivity
import com.belderix.mxapp.page.mine.ui.UseHelpItemsActivity
import com.belderix.mxapp.page.mine.ui.WholeHouseModeActivity
import com.belderix.standin.cloud.CloudStandIn
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J27: help, more and voice services, product experience, whole-house mode, replacing a device. */
@RunWith(RobolectricTestRunner::class)
class J27HelpAndServicesTest {
    /**
     * One cloud serves every test in the class, so its data builds up from test to test rather
     * than being reset.
     */
    companion object {
        /**
         * Set only by startCloud; reading it before that throws.
         */
        private lateinit var cloud: CloudStandIn

        /**
         * Started once before any test, so each test's cloud calls reach a running server.
         */
        @BeforeClass @JvmStatic
        fun startCloud() { cloud = CloudStandIn().start() }

        /**
         * Stopped after the last test; a startCloud failure leaves the field unset and makes this
         * throw too.
         */
        @AfterClass @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    /** A home of the signed-in [account] with one CT light in it; returns the home id. */
    private fun homeWithALight(account: String): Int {
        // The account must already be registered (signIn does that), or there is no token to take.
        val token = cloud.tokenFor(account)
        // The new home gets one room, "Hall"; casting home_id to Number before toInt accepts
        // whichever numeric type the parsed reply holds.
        val home = ((cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Flat", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Number).toInt()
        // The device name carries the account, so devices bound in different tests stay distinct
        // in the shared store.
        cloud.api(token, "POST", "/app/v3/device/bind", mapOf("home_id" to home, "product_key" to "pk_ct_light", "device_name" to "lamp-$account"))
        // Screens read the current home from this global, so it has to be set before any screen is
        // opened.
        HomeManager.CURRENT_HOME_ID = home
        return home
    }

    /**
     * The !! makes a row without that view fail with an exception rather than compare as null.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun helpListsTheOwnedProductsAndTheFaqsOfAKind() {
        // Sign in first, because homeWithALight looks up the token of an account that already
        // exists.
        signIn(cloud, "13800000027")
        homeWithALight("13800000027")
        val help = open<UseHelpActivity>("/page/mine/UseHelpActivity")
        // Blocks until the adapter holds exactly one device and that row has a view holder.
        rows({ help.binding.devices }, 1)
        assertEquals(View.VISIBLE, help.binding.clDeviceFaq.visibility)

        // Tapping the light's row opens the FAQ list for its kind, with faq.type 1 and the product
        // key as extras.
        row(help.binding.devices, 0).performClick()
        val deviceFaq = startNext<UseHelpItemsActivity>()
        assertEquals(1, deviceFaq.intent.getIntExtra("faq.type", -1))
        assertEquals("pk_ct_light", deviceFaq.intent.getStringExtra("faq.device.pk"))
        rows({ deviceFaq.binding.faqItem }, 1)
        assertEquals("How do I reset the CT ceiling light?", text(row(deviceFaq.binding.faqItem, 0), R.id.tv_title))

        // The app-wide FAQ entry starts the same activity, which then lists a different FAQ.
        help.binding.llAppFaq.performClick()
        val faqs = startNext<UseHelpItemsActivity>()
        rows({ faqs.binding.faqItem }, 1)
        assertEquals("How do I add a device?", text(row(faqs.binding.faqItem, 0), R.id.tv_title))
        row(faqs.binding.faqItem, 0).performClick()
        // Returns null when the start-page routes are not in the build; the no-route toast is
        // asserted instead and the extras check is skipped.
        assertRoutedTo("/page_start/ProtocolActivity")?.let {
            assertEquals(cloud.url("/help/faq-add-device.html"), it.getStringExtra("load.url"))
        }
    }

    @Test
    fun moreServicesLeadToTheCloudsVoiceServices() {
        signIn(cloud, "13800000127")
        val more = open<MoreServiceActivity>("/page/mine/MoreServiceActivity")

        // The third-party voice entry opens a list that is expected to show two services from the
        // cloud.
        more.binding.thirdVoice.performClick()
        val voice = startNext<ThirdVoiceServiceActivity>()
        rows({ voice.binding.rvMoreService }, 2)
        row(voice.binding.rvMoreService, 0).performClick()

        // The first service opens in the protocol web page, titled with that service's name.
        assertRoutedTo("/page_start/ProtocolActivity")?.let {
            assertEquals("Voice assistant A", it.getStringExtra("top.bar.title"))
        }
    }

    @Test
    fun aProductExperienceIsDownloadedUnpackedAndOpenedInItsPanel() {
        signIn(cloud, "13800000227")
        val page = open<ProduceExperienceActivity>("/page/mine/ProductExperienceActivity")
        rows({ page.binding.produceList }, 1)

        row(page.binding.produceList, 0).performClick()
        // The panel is started only once the experience package has been fetched and unpacked, so
        // the test polls for a queued start.
        waitFor("panel") { shadowOf(app).peekNextStartedActivity() != null }

        // Unlike the peek above, this call removes the intent from the queue, which is why the
        // panel is built from it by hand below.
        val intent = shadowOf(app).nextStartedActivity
        val index = intent.getStringExtra("web_view_path")!!
        // web_view_path names the unpacked index file on disk; its text must hold the product's
        // page.
        assertTrue(File(index).readText().contains("Light experience"))
        assertEquals(100103, intent.getIntExtra("category_id", -1))
        val panel = Robolectric.buildActivity(ProductExperiencePanelActivity::class.java, intent).setup().get()
        // The panel loads the local index as a file URL, with the category id appended as a query.
        assertEquals("file://$index?category_id=100103", panel.binding.panelWebview.url)
    }

    @Test
    fun wholeHouseModeIsSwitchedOnInTheCloud() {
        val me = signIn(cloud, "13800000327")
        // Opening with the mode marked off makes the switch read open plus the mode's name.
        val page = open<WholeHouseModeActivity>(MxRouter.build("/page/mine/WholeHouseActivity").withBoolean("whole.house.mode.open", false))
        assertEquals(app.getString(R.string.open) + app.getString(R.string.whole_house_mode), page.binding.wholeHouseModeSwitch.text.toString())

        // a refused tap leaves the mode off, so the next tap still asks to switch it on
        val routes = cloud.http.dispatcher
        // For the first tap every request gets HTTP 500, so the switch-on request is refused.
        cloud.http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
        }
        try {
            // Clears old toasts so the wait below reacts only to the refusal of this tap.
            ShadowToast.reset()
            page.binding.wholeHouseModeSwitch.performClick()
            waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        } finally {
            // Restored in finally, so the next tap and later tests reach the normal routes even if
            // the wait fails.
            cloud.http.dispatcher = routes
        }
        page.binding.wholeHouseModeSwitch.performClick()

        // me is the live user row in the cloud store, so it reflects the cloud's write of
        // whole_home_switch without another request.
        waitFor("mode on and the main screen asked for") { me["whole_home_switch"] == 1 && shadowOf(app).peekNextStartedActivity() != null }
        assertRoutedTo("/page_start/MainActivity")
    }

    @Test
    fun replacingADeviceStartsPairingForTheChosenOne() {
        signIn(cloud, "13800000427")
        val home = homeWithALight("13800000427")
        // single fails unless exactly one device belongs to this home; its iotid is what pairing
        // must receive.
        val iotId = cloud.store.devices.all().single { it["home_id"] == home }["iotid"]
        val page = open<SelectReplaceDeviceActivity>("/page/mine/SelectReplaceDeviceActivity")
        rows({ page.binding.deviceList }, 1)

        row(page.binding.deviceList, 0).performClick()
        // Choosing the device shows a dialog, and the Next button in it starts pairing.
        tapInDialog(app.getString(R.string.next))

        // Pairing gets the old device's iotid and product key, so it can set up a device of the
        // same kind in its place.
        assertRoutedTo("/page_pair/PairScanActivity")?.let {
            assertEquals(iotId, it.getStringExtra("replaceIotId"))
            assertEquals("pk_ct_light", it.getStringExtra("PRODUCT_KEY"))
        }
    }
}
