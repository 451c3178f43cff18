package com.belderix.page.share

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.widget.VerificationEditText
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.page.ScreenTestKit.app
import com.belderix.page.ScreenTestKit.findText
import com.belderix.page.ScreenTestKit.openStarted
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.page.share.ui.DeviceShareAccountActivity
import com.belderix.page.share.ui.DeviceShareListActivity
import com.belderix.page.share.ui.InviteMemberActivity
import com.belderix.page.share.ui.JoinHomeByInviteCodeActivity
import com.belderix.page.share.ui.MineDeviceDetailActivity
import com.belderix.page.share.ui.QrcodeActivity
import com.belderix.standin.cloud.CloudStandIn
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J20: share a device with another account and take it back; invite to a home by QR code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {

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

    /**
     * Keeps the phone beside the token, because screens show and accept accounts by phone while
     * API calls need the token.
     */
    private class Account(val phone: String, val token: String)

    private fun account(phone: String) = Account(phone, cloud.addAccount(phone, "abc12345"))

    /**
     * homeId defaults to 0 for an account that is not given a home, such as a friend about to join
     * one.
     */
    private fun signIn(who: Account, homeId: Int = 0) {
        LoginManager.saveToken(who.token)
        HomeManager.CURRENT_HOME_ID = homeId
    }

    private fun home(owner: Account): Int =
        (cloud.api(owner.token, "POST", "/app/v3/home/create", mapOf("name" to "Flat", "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Int

    private fun lamp(owner: Account, homeId: Int): String = (cloud.api(
        owner.token, "POST", "/app/v3/device/bind",
        mapOf("home_id" to homeId, "product_key" to "pk_ct_light", "device_name" to "lamp-${owner.phone}")
    ) as Map<*, *>)["iotid"] as String

    private fun members(homeId: Int) = synchronized(cloud.lock) { cloud.store.members.where { it["home_id"] == homeId }.map { it["user_id"] } }

    private fun qrText(screen: QrcodeActivity): String {
        // getPixels copies the image row by row, with a stride equal to the width, into the ARGB
        // array RGBLuminanceSource expects. HybridBinarizer then turns it into black and white for
        // QRCodeReader.
        val bitmap = (screen.findViewById<ImageView>(R.id.iv_qrcode)!!.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /**
     * Returns the screen as soon as join is tapped; callers then wait for a toast or for the
     * screen to finish.
     */
    private fun join(code: String): JoinHomeByInviteCodeActivity {
        val screen = route<JoinHomeByInviteCodeActivity>(MxRouter.build("/page/share/JoinHomeByInviteCodeActivity"))
        screen.findViewById<VerificationEditText>(R.id.et_verification_code)!!.setText(code)
        screen.findViewById<View>(R.id.join)!!.performClick()
        return screen
    }

    @Test
    fun deviceSharedByPhoneIsListedForBothAccountsUntilCancelled() {
        val owner = account("13700000001")
        val friend = account("13700000002")
        val homeId = home(owner)
        val iotId = lamp(owner, homeId)
        signIn(owner, homeId)

        val share = route<DeviceShareAccountActivity>(
            MxRouter.build("/page/share/DeviceShareAccountActivity").withStringArrayList("iotids", arrayListOf<String?>(iotId))
        )
        share.findViewById<EditText>(R.id.login_username)!!.setText(friend.phone)
        share.findViewById<View>(R.id.tv_right)!!.performClick()
        // A successful share finishes the screen, and the latest toast then carries share_success.
        waitUntil("the share") { share.isFinishing }
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast())
        // The friend accepts it in the message centre.
        val shareId = synchronized(cloud.lock) { cloud.store.deviceShares.first { it["iotid"] == iotId }!!["id"] }
        cloud.api(friend.token, "POST", "/app/v3/user/share/bind", mapOf("share_id" to shareId, "agree" to true))

        val list = route<DeviceShareListActivity>(MxRouter.build("/page/share/DeviceShareListActivity"))
        // The owner's list shows the lamp under CT ceiling light. Tapping it opens the detail
        // screen, which lists the friend by phone.
        waitUntil("my shared lamp") { findText(list.window.decorView, "CT ceiling light") != null }
        tapText(list.window.decorView, "CT ceiling light")
        val detail = openStarted<MineDeviceDetailActivity>()
        waitUntil("the friend in the detail") { findText(detail.window.decorView, friend.phone) != null }
        // the owner's own lamp may be shared on from here
        detail.findViewById<View>(R.id.add_share)!!.performClick()
        // The add_share button must start the share-by-account screen again; only the class of the
        // started intent is checked.
        assertEquals(DeviceShareAccountActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Signed in as the friend, the same list shows the lamp under of_device, filled in with
        // the owner's phone.
        signIn(friend)
        val friendList = route<DeviceShareListActivity>(MxRouter.build("/page/share/DeviceShareListActivity"))
        waitUntil("the lamp shared with the friend") {
            findText(friendList.window.decorView, app.getString(R.string.of_device).format(owner.phone)) != null
        }

        // LoginManager holds one token at a time, so the owner's token is saved again before
        // acting on the owner's detail screen.
        signIn(owner, homeId)
        tapText(detail.window.decorView, friend.phone)
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.confirm))
        // Cancelling removes the friend from the detail screen, leaving the empty view, and
        // deletes every share of this lamp from the store.
        waitUntil("the share to be cancelled") { detail.findViewById<View>(R.id.empty_view)!!.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast())
        assertTrue(synchronized(cloud.lock) { cloud.store.deviceShares.where { it["iotid"] == iotId }.isEmpty() })
    }

    @Test
    fun homeQrCodeLetsAnotherAccountJoinAndUnknownCodesAreRefused() {
        val owner = account("13700000003")
        val friend = account("13700000004")
        val homeId = home(owner)
        signIn(owner, homeId)

        val qr = route<QrcodeActivity>(MxRouter.build("/page/share/QrcodeActivity").withInt("home.id", homeId))
        // The code comes from the cloud, so the image view has no drawable until that answer has
        // been drawn.
        waitUntil("the QR code") { qr.findViewById<ImageView>(R.id.iv_qrcode)!!.drawable != null }
        val code = qrText(qr)
        assertEquals(homeId, synchronized(cloud.lock) { cloud.store.homeShareCodes[code]!!["home_id"] })

        signIn(friend)
        // Builds a six-character code that differs from the real one. For 004211 it gives 004212,
        // and for 999999 the seven-digit 1000000 is cut back to 000000.
        val unknown = (code.toInt() + 1).toString().padStart(6, '0').takeLast(6)
        val refused = join(unknown)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        // A refused code shows a toast and leaves the join screen open.
        assertFalse(refused.isFinishing)

        val joined = join(code)
        waitUntil("joining") { joined.isFinishing }
        // Joining finishes the screen with the home's id in the result under homeId, where -1
        // would mean it is missing, and adds the friend to the members.
        assertEquals(homeId, shadowOf(joined).resultIntent.getIntExtra("homeId", -1))
        assertTrue(cloud.userIdOf(friend.token) in members(homeId))
    }

    @Test
    fun refreshedQrCodeIsNewAndAnExpiredCodeIsRefused() {
        val owner = account("13700000005")
        val homeId = home(owner)
        signIn(owner, homeId)
        val qr = route<QrcodeActivity>(MxRouter.build("/page/share/QrcodeActivity").withInt("home.id", homeId))
        waitUntil("the QR code") { qr.findViewById<ImageView>(R.id.iv_qrcode)!!.drawable != null }
        val first = qrText(qr)
        // Before any refresh, the expiry note must show qrcode_expire_desc.
        assertEquals(app.getString(R.string.qrcode_expire_desc), qr.findViewById<android.widget.TextView>(R.id.tv_expire_desc)!!.text)
        qr.findViewById<View>(R.id.tv_refresh)!!.performClick()
        // Each check decodes the bitmap again until the refresh has drawn a different code.
        waitUntil("a new QR code") { qrText(qr) != first }

        // Sets the first code's expiry one millisecond in the past, so joining with it meets an
        // expired code.
        synchronized(cloud.lock) { cloud.store.homeShareCodes[first]!!["expires"] = System.currentTimeMillis() - 1 }
        signIn(account("13700000006"))
        val screen = join(first)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(screen.isFinishing)
        // The refused account never joined: the owner is still the only member.
        assertEquals(listOf(cloud.userIdOf(owner.token)), members(homeId))
    }

    @Test
    fun pendingHomeInviteIsListedAndCanBeWithdrawn() {
        val owner = account("13700000011")
        val friend = account("13700000012")
        val homeId = home(owner)
        signIn(owner, homeId)
        // The invite is made through the API and stays pending, since the friend never answers it.
        cloud.api(owner.token, "POST", "/app/v3/home/share/account", mapOf("home_id" to homeId, "account" to friend.phone, "role" to 2))

        val invite = route<InviteMemberActivity>(
            MxRouter.build("/page/share/InviteMemberActivity").withInt("home.id", homeId).withString("home.name", "Flat")
        )
        // The pending row shows the friend's number masked, so 13700000012 appears as 137****0012.
        waitUntil("the pending invite") { findText(invite.window.decorView, "137****0012") != null }
        tapText(invite.window.decorView, app.getString(R.string.recall))
        // Withdrawing the invite hides the waiting section and deletes the home's invites from the
        // store.
        waitUntil("the invite to be withdrawn") { invite.findViewById<View>(R.id.ll_wait_agree)!!.visibility == View.GONE }
        assertTrue(synchronized(cloud.lock) { cloud.store.homeInvites.where { it["home_id"] == homeId }.isEmpty() })
    }

    @Test
    fun inputChecksKeepEmptyOrShortEntriesFromTheCloud() {
        val owner = account("13700000007")
        signIn(owner)
        val share = route<DeviceShareAccountActivity>(
            MxRouter.build("/page/share/DeviceShareAccountActivity").withStringArrayList("iotids", arrayListOf<String?>("Inone"))
        )
        // An account made only of spaces counts as empty: the account_cannot_empty toast shows and
        // the screen stays open.
        share.findViewById<EditText>(R.id.login_username)!!.setText("   ")
        share.findViewById<View>(R.id.tv_right)!!.performClick()
        assertEquals(app.getString(R.string.account_cannot_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(share.isFinishing)

        val join = route<JoinHomeByInviteCodeActivity>(MxRouter.build("/page/share/JoinHomeByInviteCodeActivity"))
        val input = join.findViewById<VerificationEditText>(R.id.et_verification_code)!!
        // The join button stays disabled until six characters are entered: five leaves it off, and
        // six turns it on.
        input.setText("12345")
        assertFalse(join.findViewById<View>(R.id.join)!!.isEnabled)
        input.setText("123456")
        assertTrue(join.findViewById<View>(R.id.join)!!.isEnabled)
    }
}
