/*
 * Covers the personal-settings screens end to end against a CloudStandIn started once per class,
 * checking both the views and the cloud's stored user record returned by signIn. The avatar test
 * plays both camera and user: it writes a PNG to the output Uri that the page hands to the camera
 * intent, returns RESULT_OK, and then builds the clip activity from the intent the page started.
 * The delete-account tests confirm in a dialog, then wait for sign-out, check that the user is
 * gone from the cloud store and check the route to the login guide.
 */
package com.belderix.mxapp.page.mine

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import java.io.File
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.page.mine.MineScreens.app
import com.belderix.mxapp.page.mine.MineScreens.idle
import com.belderix.mxapp.page.mine.MineScreens.open
import com.belderix.mxapp.page.mine.MineScreens.signIn
import com.belderix.mxapp.page.mine.MineScreens.assertRoutedTo
import com.belderix.mxapp.page.mine.MineScreens.tapInDialog
import com.belderix.mxapp.page.mine.MineScreens.tapText
import com.belderix.mxapp.page.mine.MineScreens.waitFor
import com.belderix.mxapp.page.mine.ui.ClipActivity
import com.belderix.mxapp.page.mine.ui.DeleteAccountConfirmActivity
import com.belderix.mxapp.page.mine.ui.DeleteAccountVerificationActivity
import com.belderix.mxapp.page.mine.ui.PersonalSettingActivity
import com.belderix.page.ScreenTestKit.forgetFileProviderRoots
import com.belderix.standin.cloud.CloudStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J24: personal settings: nickname, avatar (camera, clip, upload), delete account. */
@RunWith(RobolectricTestRunner::class)
class J24PersonalSettingTest {
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic
        fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    /**
     * Unlike the cloud, which starts once per class, this runs before every test.
     */
    @Before
    fun forgetEarlierTestsFiles() = forgetFileProviderRoots()

    @Test
    fun aNewNicknameIsSavedAndShown() {
        val user = signIn(cloud, "13800000024")
        val page = open<PersonalSettingActivity>("/page/mine/PersonalSettingActivity")
        // The page fills the nickname from the cloud, and the test waits for that before editing.
        waitFor("user info") { page.binding.nickname.content.toString() == user["nickname"] }

        page.binding.nickname.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(com.belderix.module_base.R.id.dialog_edittext)!!.setText("Bob")
        tapInDialog(app.getString(R.string.confirm))

        waitFor("new nickname") { page.binding.nickname.content.toString() == "Bob" }
        // The signIn record reflects the cloud's store, so this shows the name was saved there,
        // not only shown.
        assertEquals("Bob", user["nickname"])
    }

    @Test
    fun aPhotoFromTheCameraIsClippedUploadedAndBecomesTheAvatar() {
        val user = signIn(cloud, "13800000124")
        // Granted up front so that tapping the take-photo entry leads straight to a started camera
        // activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val page = open<PersonalSettingActivity>("/page/mine/PersonalSettingActivity")

        page.binding.headPic.performClick()
        tapText(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.take_photo))
        val camera = shadowOf(page).nextStartedActivityForResult
        // The camera intent names an output Uri; the test acts as the camera by writing a 64 by 48
        // PNG there.
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(photo)!!.use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result data is null because the photo already sits at the output Uri.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // Runs the page's pending work so it can start the clip screen.
        idle()

        val toClip = shadowOf(page).nextStartedActivityForResult
        assertEquals(photo, toClip.intent.getParcelableExtra<Uri>("image.uri"))
        // Robolectric does not launch started activities, so the clip page is built from the
        // captured intent.
        val clip = Robolectric.buildActivity(ClipActivity::class.java, toClip.intent).setup().get()
        clip.binding.ivOk.performClick()
        waitFor("avatar saved") { clip.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(clip).resultCode)
        val avatar = user["avatar"] as String
        assertTrue(avatar.startsWith(cloud.baseUrl))
        // With base "B/" and avatar "B/files/a.png", trimEnd leaves "B", so the key checked is
        // "/files/a.png", the path the uploaded file is stored under.
        assertTrue(cloud.store.files.containsKey(avatar.removePrefix(cloud.baseUrl.trimEnd('/'))))
        // The camera's file lives in the app's cache, so the clip page removes it.
        assertFalse(File(app.externalCacheDir, photo.lastPathSegment!!).exists())
    }

    @Test
    fun deletingTheAccountRemovesItFromTheCloudAndSignsOut() {
        val user = signIn(cloud, "13800000224")
        val page = open<DeleteAccountConfirmActivity>("/page/mine/DeleteAccountConfirmActivity")

        page.binding.next.performClick()
        tapInDialog(app.getString(R.string.confirm_delete))

        waitFor("sign-out") { !LoginManager.isLogin() }
        // Checks by user_id that no stored user remains for this account.
        assertFalse(cloud.store.users.all().any { it["user_id"] == user["user_id"] })
        assertRoutedTo("/page_start/LoginGuideActivity")
    }

    @Test
    fun deletingTheAccountFromTheVerificationScreenClosesTheAccountsScreens() {
        val user = signIn(cloud, "13800000324")
        // Opened first so it is still running when the account is deleted from the later screen;
        // the test then expects it to be finishing too.
        val settings = open<PersonalSettingActivity>("/page/mine/PersonalSettingActivity")
        val page = open<DeleteAccountVerificationActivity>("/page/mine/DeleteAccountVerificationActivity")

        page.binding.btnRight.performClick()
        tapInDialog(app.getString(R.string.confirm_delete))

        waitFor("sign-out") { !LoginManager.isLogin() }
        assertFalse(cloud.store.users.all().any { it["user_id"] == user["user_id"] })
        assertTrue(settings.isFinishing)
        assertRoutedTo("/page_start/LoginGuideActivity")
    }
}
