package com.belderix.mxapp.page.home

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.page.home.adapter.HomeManageAdapter
import com.belderix.mxapp.page.home.ui.CreateHomeGuideActivity
import com.belderix.mxapp.page.home.ui.CreateRoomGuideActivity
import com.belderix.mxapp.page.home.ui.HandOverVerificationActivity
import com.belderix.mxapp.page.home.ui.HomeEditActivity
import com.belderix.mxapp.page.home.ui.HomeManageActivity
import com.belderix.mxapp.page.home.ui.HomeMemberDetailActivity
import com.belderix.mxapp.page.home.ui.LocationActivity
import com.belderix.mxapp.page.room.ui.RoomPermissionActivity
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.share.ui.InviteMemberActivity
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J8: homes through the app's home screens, on the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomesTest {

    /**
     * One cloud is started before the class and stopped after it; the tests keep apart by signing
     * in distinct accounts.
     */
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

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun j8_createAHomeFindItListedRenameItAndSetItsLocation() {
        val token = signIn("13800000101")

        // Robolectric only records the router's start; open builds the recorded guide screen.
        MxRouter.build("/page/home/CreateHomeGuideActivity").navigation(app)
        val guide = open<CreateHomeGuideActivity>(shadowOf(app).nextStartedActivity)
        // The edit icon opens a name dialog, which is answered with Lakeside; the room guide's
        // next button then creates the home.
        guide.binding.ivEdit.performClick()
        answerDialog("Lakeside")
        guide.binding.btnNext.performClick()
        val roomGuide = open<CreateRoomGuideActivity>(shadowOf(app).nextStartedActivity)
        roomGuide.binding.btnNext.performClick()
        // Creation is asynchronous, so the cloud list is polled. The guide's defaults, left
        // unchanged, give the home six rooms.
        idleUntil { homes(token).isNotEmpty() }
        assertEquals("Lakeside", homes(token).single()["name"])
        assertEquals(6, homes(token).single()["room_count"])

        MxRouter.build("/page/home/HomeManageActivity").navigation(app)
        val manage = open<HomeManageActivity>(shadowOf(app).nextStartedActivity)
        // Items are read through the adapter's snapshot, which stays empty until the list has
        // loaded.
        val listed = manage.binding.familyList.adapter as HomeManageAdapter
        idleUntil { listed.snapshot().items.isNotEmpty() }
        assertEquals(listOf("Lakeside"), listed.snapshot().items.map { it.name })

        // Tapping the row starts the edit screen for a result, and that recorded intent is built
        // into the screen here.
        val edit = open<HomeEditActivity>(clickRow(manage, manage.binding.familyList, 0).intent)
        edit.binding.familyName.performClick()
        answerDialog("Lakeview")
        // The test waits for the field to show the new name, then confirms the cloud holds it too.
        idleUntil { edit.binding.familyName.content.toString() == "Lakeview" }
        assertEquals("Lakeview", homes(token).single()["name"])

        // a new home has no location yet
        assertEquals("", edit.binding.familyLocation.content.toString().trim())
        // Location permissions, an enabled GPS provider and a fresh last-known fix near London
        // give the location screen one place to list.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.50; longitude = -0.12; time = System.currentTimeMillis()
        })
        edit.binding.familyLocation.performClick()
        // The edit screen asks for a location through a result, and the pick screen is built from
        // that recorded request.
        val pick = shadowOf(edit).nextStartedActivityForResult
        val location = open<LocationActivity>(pick.intent)
        // Both the item count and a bound row are awaited, since the row exists only after layout.
        idleUntil { location.binding.locationList.adapter!!.itemCount == 1 && rowOf(location.binding.locationList, 0) != null }
        rowOf(location.binding.locationList, 0)!!.performClick()
        // Screens built separately here do not deliver results to each other, so the location
        // screen's result intent is handed to the edit screen by hand.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(location).resultIntent)
        // The edit screen shows country, province and city joined by spaces, while the cloud keeps
        // the city in its own field.
        idleUntil { edit.binding.familyLocation.content.toString() == "United Kingdom England London" }
        assertEquals("London", homes(token).single()["city_name"])

        // A second home, from home management's "Create a home".
        tapText(manage.binding.root, "Create a home")
        // The name dialog opened by the tap is answered with Cabin, and the cloud must then list
        // both homes.
        answerDialog("Cabin")
        idleUntil { homes(token).map { it["name"] }.toSet() == setOf("Lakeview", "Cabin") }
    }

    @Test
    fun j8_joinWithAnInvitationThenOwnerRemovesAMemberMakesAnAdminAndHandsTheHomeOver() {
        val owner = signIn("13800000102")
        // The owner creates the home and its invite code directly through the cloud, and Carol
        // joins by code the same way, so only Bob's join goes through the screens.
        val home = cloud.api(owner, "POST", "/app/v3/home/create", mapOf("name" to "Hillside", "room_names" to listOf("Hall"))) as Map<*, *>
        val homeId = (home["home_id"] as Number).toInt()
        val code = (cloud.api(owner, "POST", "/app/v3/home/share/code", mapOf("home_id" to homeId)) as Map<*, *>)["code"] as String
        val carol = cloud.addAccount("13800000104", "abc12345")
        cloud.api(carol, "POST", "/app/v3/home/share/code/bind", mapOf("code" to code))

        // Bob joins by scanning the invitation in home management and switches to the home.
        signIn("13800000103")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val bobsHomes = open<HomeManageActivity>(Intent(app, HomeManageActivity::class.java))
        tapText(bobsHomes.binding.root, "Join home")
        // Join home shows a dialog with a QR code option that starts a scan for a result. The
        // scan's answer is handed back by hand, with the invite code under the value extra.
        shownDialogWith(R.id.qrcode).findViewById<View>(R.id.qrcode)!!.performClick()
        val scan = shadowOf(bobsHomes).nextStartedActivityForResult
        shadowOf(bobsHomes).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("value", code))
        // The confirming dialog is answered with no text. The home then has three members (owner,
        // Carol and Bob), and the app switches its current home to it.
        answerDialog(null)
        assertEquals(3, members(owner, homeId).size)
        idleUntil { HomeManager.CURRENT_HOME_ID == homeId }

        // The owner opens the home's settings, removes Carol, and hands the home over to Bob.
        LoginManager.saveToken(owner)
        LoginManager.saveLoginUserId(cloud.userIdOf(owner)!!) // as the main screen keeps it
        val ownersHomes = open<HomeManageActivity>(Intent(app, HomeManageActivity::class.java))
        // Only Hillside is listed for the owner.
        idleUntil { (ownersHomes.binding.familyList.adapter as HomeManageAdapter).itemCount == 1 }
        val editLaunch = clickRow(ownersHomes, ownersHomes.binding.familyList, 0)
        val edit = open<HomeEditActivity>(editLaunch.intent)
        idleUntil { edit.binding.memberList.adapter!!.itemCount == 4 } // three members and the invite row
        // The owner (the member whose id is the signed-in user's) may invite from here.
        rowOf(edit.binding.memberList, 3)!!.performClick()
        idleUntil { shadowOf(edit).peekNextStartedActivityForResult() != null }
        val invite = shadowOf(edit).nextStartedActivityForResult.intent
        // The invite screen receives the caller's role, which is 0 for the owner.
        assertEquals(listOf(InviteMemberActivity::class.java.name, 0), listOf(invite.component!!.className, invite.getIntExtra("memberInCurrentHomeRole", -1)))
        // Row order is not assumed: each of the three member rows is tapped, the request from each
        // tap is taken, and the one for Carol's account is kept.
        val detailLaunch = (0..2).map { clickRow(edit, edit.binding.memberList, it) }
            .first { it.intent.getStringExtra("member.account") == "13800000104" }
        val detail = open<HomeMemberDetailActivity>(detailLaunch.intent)
        // The owner outranks Carol, so the remove button shows. After the confirmation the cloud
        // lists two members.
        assertTrue(detail.binding.removeMember.isVisible)
        detail.binding.removeMember.performClick()
        answerDialog(null)
        idleUntil { members(owner, homeId).size == 2 }
        // The detail screen's result is fed back so the edit screen reloads, and two members plus
        // the invite row make three rows.
        shadowOf(edit).receiveResult(detailLaunch.intent, Activity.RESULT_OK, shadowOf(detail).resultIntent)
        idleUntil { edit.binding.memberList.adapter!!.itemCount == 3 }

        // Bob becomes an admin through his member page and the role screen.
        val bobLaunch = (0..1).map { clickRow(edit, edit.binding.memberList, it) }
            .first { it.intent.getStringExtra("member.account") == "13800000103" }
        val bobsPage = open<HomeMemberDetailActivity>(bobLaunch.intent)
        bobsPage.binding.role.performClick()
        val roleLaunch = shadowOf(bobsPage).nextStartedActivityForResult
        // The role screen lists the home's one room; the role picker dialog offers admin, and next
        // saves the choice and closes the screen.
        val roleScreen = open<RoomPermissionActivity>(roleLaunch.intent)
        idleUntil { roleScreen.binding.roomList.adapter!!.itemCount == 1 }
        roleScreen.binding.role.performClick()
        shownDialogWith(com.belderix.module_base.R.id.admin).findViewById<View>(com.belderix.module_base.R.id.admin)!!.performClick()
        roleScreen.binding.next.performClick()
        idleUntil { roleScreen.isFinishing }
        // The result is again carried back by hand. Bob's page then shows the admin label, and the
        // cloud stores role 1 for him.
        shadowOf(bobsPage).receiveResult(roleLaunch.intent, Activity.RESULT_OK, shadowOf(roleScreen).resultIntent)
        assertEquals(app.getString(R.string.admin), bobsPage.binding.role.content.toString())
        assertEquals(1, members(owner, homeId).single { it["account"] == "13800000103" }["role"])

        // Hand-over lists candidate members in a dialog, and the first candidate row is tapped.
        edit.binding.handOver.performClick()
        val candidates = shownDialogWith(R.id.rv_members).findViewById<RecyclerView>(R.id.rv_members)!!
        idleUntil { rowOf(candidates, 0) != null }
        rowOf(candidates, 0)!!.performClick()
        // Two things are awaited: the cloud issuing a verification code to the owner's account,
        // and the edit screen starting the verification screen for a result.
        idleUntil { cloud.verificationCode("13800000102") != null && shadowOf(edit).peekNextStartedActivityForResult() != null }
        val verify = open<HandOverVerificationActivity>(shadowOf(edit).nextStartedActivityForResult.intent)
        verify.binding.etVerificationCode.setText(cloud.verificationCode("13800000102"))
        // The code is read from the cloud and entered. Confirming and answering the follow-up
        // dialog finish the screen with RESULT_OK, and the roles swap: the old owner becomes admin
        // and Bob becomes owner.
        verify.binding.btnRight.performClick()
        answerDialog(null)
        idleUntil { verify.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        val roles = members(owner, homeId).associate { it["account"] to it["role"] }
        assertEquals(mapOf("13800000102" to 1, "13800000103" to 0), roles)
    }

    @Test
    fun aMemberCannotEditTheHomeAndOnlyAHigherRoleMayRemoveAMember() {
        signIn("13800000105")
        // A bean with role 2, a plain member, is passed to the edit screen directly; its other
        // fields only fill in the screen.
        val asMember = HomeBean(1, "nk", "ak", "Shared home", address = null, countryName = null, provinceName = null,
            cityName = null, locationKey = null, role = 2)
        val edit = open<HomeEditActivity>(Intent(app, HomeEditActivity::class.java).putExtra("home.bean", asMember))
        // The dialog count is taken before tapping, so the check below shows that the name and
        // location taps opened nothing.
        val dialogs = ShadowDialog.getShownDialogs().size
        edit.binding.familyName.performClick()
        edit.binding.familyLocation.performClick()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertNull(shadowOf(edit).peekNextStartedActivityForResult())
        assertFalse(edit.binding.handOver.isVisible)

        // Builds a member detail screen with both roles in its extras and reports whether removal
        // is offered. Worked: owner over admin (0, 1) and admin over member (1, 2) may remove;
        // equal roles (1, 1) and (2, 2) may not.
        fun removable(myRole: Int, theirRole: Int) = open<HomeMemberDetailActivity>(
            Intent(app, HomeMemberDetailActivity::class.java).putExtra("home.id", 1).putExtra("member.id", 2)
                .putExtra("current.user.role", myRole).putExtra("member.role", theirRole)
        ).binding.removeMember.isVisible
        assertTrue(removable(0, 1))
        assertTrue(removable(1, 2))
        assertFalse(removable(1, 1))
        assertFalse(removable(2, 2))
    }

    @Test
    fun anEmptyHomeNameIsRefused() {
        val token = signIn("13800000106")
        // A home with no rooms is enough for the rename check.
        cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Seaside", "room_names" to emptyList<String>()))
        val manage = open<HomeManageActivity>(Intent(app, HomeManageActivity::class.java))
        idleUntil { (manage.binding.familyList.adapter as HomeManageAdapter).itemCount == 1 }
        val edit = open<HomeEditActivity>(clickRow(manage, manage.binding.familyList, 0).intent)

        edit.binding.familyName.performClick()
        // Three spaces count as empty: the dialog stays open and a toast asks for input.
        val dialog = answerDialog("   ")
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast())
        // The looper is run once more before the cloud is read, and the cloud must still hold
        // Seaside.
        idle()
        assertEquals("Seaside", homes(token).single()["name"])
    }

    /**
     * The password is fixed. Saving the token makes the app's own calls run as this account, and
     * the token is returned for direct cloud calls.
     */
    private fun signIn(account: String): String =
        cloud.addAccount(account, "abc12345").also { LoginManager.saveToken(it) }

    /**
     * Fetches the first page, of up to 20 homes, for the token's account as a list of maps.
     */
    @Suppress("UNCHECKED_CAST")
    private fun homes(token: String) =
        (cloud.api(token, "GET", "/app/v3/home/list?page_no=1&page_size=20") as Map<*, *>)["list"] as List<Map<String, Any?>>

    /**
     * Fetches the first page, of up to 50 members, of the home; the tests read account and role
     * from each map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun members(token: String, homeId: Int) =
        (cloud.api(token, "GET", "/app/v3/home/member/list?home_id=$homeId&page_no=1&page_size=50") as Map<*, *>)["list"] as List<Map<String, Any?>>

    /**
     * setup runs create, start and resume, and the idle afterwards runs whatever the screen posted
     * while starting.
     */
    private inline fun <reified A : Activity> open(intent: Intent): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }

    /** Types [text] into the latest MXDialog (when given) and presses its right button. */
    private fun answerDialog(text: String?): AlertDialog {
        // The cast fails the test if the latest dialog with that button is not an AlertDialog.
        val dialog = shownDialogWith(com.belderix.module_base.R.id.btn_right) as AlertDialog
        text?.let { dialog.findViewById<EditText>(com.belderix.module_base.R.id.dialog_edittext)!!.setText(it) }
        dialog.findViewById<View>(com.belderix.module_base.R.id.btn_right)!!.performClick()
        idle()
        return dialog
    }

    /** Waits for the latest dialog to be showing with view [id] in it (a loading dialog may come first). */
    private fun shownDialogWith(id: Int): Dialog {
        // A loading dialog may be the latest one for a while, so the wait requires a dialog that
        // is both showing and holding the view. The dialog returned is whichever is latest when
        // the wait ends.
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Taps row [position] of [list] in [activity] and returns the screen it opened for a result. */
    private fun clickRow(activity: Activity, list: RecyclerView, position: Int): org.robolectric.shadows.ShadowActivity.IntentForResult {
        // The row must be bound before it can be tapped. The returned request is taken off
        // Robolectric's queue, so each call gets only the screen its own tap started.
        idleUntil { rowOf(list, position) != null }
        rowOf(list, position)!!.performClick()
        return shadowOf(activity).nextStartedActivityForResult
    }

    private fun rowOf(list: RecyclerView, position: Int): View? {
        // Exact 1080 by 1920 specs plus a layout bind the holders of rows that fit; a row beyond
        // that area, or one not yet loaded, gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 seconds, running the main looper and sleeping 20 ms between checks so
     * background calls to the cloud can finish. On timeout it throws IllegalStateException with
     * the message timed out.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }
}
