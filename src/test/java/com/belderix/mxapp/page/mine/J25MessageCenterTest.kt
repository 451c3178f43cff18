/*
 * Checks the message centre's three pages and the message switches against a CloudStandIn shared
 * by the whole class. Tests build messages through the cloud's API as real accounts would: a home
 * shared by a second owner, a notice sent to the user and an alarm from a device bound in the
 * user's home. The pager creates its fragments lazily, so the fragment helper waits for each one
 * and the rows helper is handed a supplier that gives null until the fragment has a view. Each
 * test ends by reading the cloud's store to confirm what the taps changed there.
 */
package com.belderix.mxapp.page.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.page.mine.MineScreens.app
import com.belderix.mxapp.page.mine.MineScreens.open
import com.belderix.mxapp.page.mine.MineScreens.row
import com.belderix.mxapp.page.mine.MineScreens.rows
import com.belderix.mxapp.page.mine.MineScreens.signIn
import com.belderix.mxapp.page.mine.MineScreens.tapInDialog
import com.belderix.mxapp.page.mine.MineScreens.waitFor
import com.belderix.mxapp.page.mine.ui.MessageCenterActivity
import com.belderix.mxapp.page.mine.ui.MessageSettingActivity
import com.belderix.mxapp.page.mine.ui.fragment.DeviceMessageFragment
import com.belderix.mxapp.page.mine.ui.fragment.NotificationMessageFragment
import com.belderix.mxapp.page.mine.ui.fragment.ShareMessageFragment
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J25: message centre (share, notification and device messages) and message settings. */
@RunWith(RobolectricTestRunner::class)
class J25MessageCenterTest {
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic
        fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    /**
     * Creates a home with one room, "Hall", as the given token and returns its id; reading the id
     * as Number first accepts whatever numeric type the decoded response holds.
     */
    private fun createHome(token: String, name: String) =
        ((cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to name, "room_names" to listOf("Hall"))) as Map<*, *>)["home_id"] as Number).toInt()

    /**
     * Reads a text view from the first row only, so callers wait for at least one row first.
     */
    private fun text(list: RecyclerView, id: Int) = row(list, 0).findViewById<android.widget.TextView>(id)!!.text.toString()

    /**
     * Waits until the fragment manager holds a T, then returns the first such fragment.
     */
    private inline fun <reified T> fragment(centre: MessageCenterActivity): T {
        waitFor("${T::class.simpleName}") { centre.supportFragmentManager.fragments.any { it is T } }
        return centre.supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    @Test
    fun theCentreListsEachKindOfMessageAndAcceptingAnInviteSwitchesToThatHome() {
        val me = signIn(cloud, "13800000025")
        val myId = me["user_id"] as Int
        // The user's own home, which the device is later bound to.
        val flat = createHome(cloud.tokenFor("13800000025"), "Flat")
        val owner = cloud.addAccount("13900000025", "abc12345")
        val beach = createHome(owner, "Beach house")
        // Sharing Beach house with this account gives the user one share message.
        cloud.api(owner, "POST", "/app/v3/home/share/account", mapOf("home_id" to beach, "account" to "13800000025"))
        cloud.notifyUser(myId, "Firmware ready", "A new version is out")
        val door = cloud.api(cloud.tokenFor("13800000025"), "POST", "/app/v3/device/bind",
            mapOf("home_id" to flat, "product_key" to "pk_wall_switch", "device_name" to "door-25")) as Map<*, *>
        // An alarm from the bound device gives the user one device message.
        cloud.publishDeviceAlarm(door["iotid"] as String, "Alarm", 1, "Door opened", "The front door opened")

        val centre = open<MessageCenterActivity>("/page/mine/MessageCenterActivity")
        val share = fragment<ShareMessageFragment>(centre)
        // The supplier gives null until the fragment has a view, since binding is read only then.
        rows({ share.view?.let { share.binding.rvMessageList } }, 1)
        assertEquals("Beach house", text(share.binding.rvMessageList, R.id.title))
        val notices = fragment<NotificationMessageFragment>(centre)
        rows({ notices.view?.let { notices.binding.rvMessageList } }, 1)
        assertEquals("A new version is out", text(notices.binding.rvMessageList, R.id.content))
        // The device page is created only after the pager moves to it.
        centre.binding.viewpager.currentItem = 2
        val devices = fragment<DeviceMessageFragment>(centre)
        rows({ devices.view?.let { devices.binding.rvMessageList } }, 1)
        assertEquals("Door opened", text(devices.binding.rvMessageList, R.id.title))

        row(share.binding.rvMessageList, 0).findViewById<View>(R.id.agree)!!.performClick()
        waitFor("join dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        tapInDialog(app.getString(R.string.confirm))
        // Accepting the invite makes Beach house the account's current home in the cloud and adds
        // the user as a member.
        waitFor("current home switched") { me["current_home_id"] == beach }
        assertTrue(cloud.store.members.all().any { it["home_id"] == beach && it["user_id"] == myId })
    }

    @Test
    fun notificationsAreDeletedOnlyWhenSelectedAndBackLeavesEditModeFirst() {
        val myId = signIn(cloud, "13800000125")["user_id"] as Int
        cloud.notifyUser(myId, "Firmware ready", "A new version is out")
        val centre = open<MessageCenterActivity>("/page/mine/MessageCenterActivity")
        centre.binding.viewpager.currentItem = 1
        val notices = fragment<NotificationMessageFragment>(centre)
        rows({ notices.view?.let { notices.binding.rvMessageList } }, 1)

        // The delete button enters edit mode; back then leaves edit mode and keeps the centre
        // open.
        notices.binding.delete.performClick()
        centre.onBackPressed()
        assertFalse(notices.isEdit())
        assertFalse(centre.isFinishing)

        notices.binding.delete.performClick()
        notices.binding.deleteConfirm.performClick()
        // Confirming with nothing selected only shows the empty-list toast and deletes nothing.
        assertEquals(app.getString(R.string.empty_list), ShadowToast.getTextOfLatestToast())
        // Tapping a row in edit mode selects it for deletion.
        row(notices.binding.rvMessageList, 0).performClick()
        notices.binding.deleteConfirm.performClick()
        tapInDialog(app.getString(R.string.confirm))

        waitFor("empty list") { notices.binding.emptyView.visibility == View.VISIBLE }
        // The notice stays in the store flagged as deleted; single also requires exactly one
        // notice for this user.
        assertTrue(cloud.store.notices.all().single { it["user_id"] == myId }["deleted"] == true)
    }

    @Test
    fun aMessageSwitchIsSavedInTheCloud() {
        val me = signIn(cloud, "13800000225")
        val page = open<MessageSettingActivity>("/page/mine/MessageSettingActivity")
        // Waits for the switches to load checked from the cloud before toggling one.
        waitFor("switches") { page.binding.openMessageDevice.isChecked }

        page.binding.openMessageDevice.performClick()

        waitFor("device switch off") { !page.binding.openMessageDevice.isChecked }
        // Only the device switch changes; the share switch stays 1 in the cloud and its view stays
        // checked.
        assertEquals(0, me["device_message_switch"])
        assertEquals(1, me["share_message_switch"])
        assertTrue(page.binding.openMessage.isChecked)
    }
}
