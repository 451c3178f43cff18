/*
 * Checks two rules of MainActivity and one version comparison. The camera test taps the add menu's
 * scan entry twice, first refusing in the app's own dialog and then accepting there while the
 * system result is denied, and neither path may start a screen. The privacy test changes the
 * policy in the cloud, agrees in the dialog the main screen shows and polls the cloud until it
 * reports the change as read. The last test calls AppUpgrade.checkVersion directly.
 */
package com.belderix.mxapp.page.start

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import com.belderix.module_base.upgrade.AppUpgrade
import com.belderix.module_base.upgrade.AppUpgradeState
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.page.start.ui.MainActivity
import com.belderix.page.ScreenTestKit.app
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.standin.cloud.CloudStandIn
import com.belderix.standin.cloud.changeDocument
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The main screen's rules: no scanner opens while the camera is refused; a changed privacy policy
 * is asked again at start.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenRulesTest {

    companion object {
        private val cloud = CloudStandIn()

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud.start()
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Test
    fun aRefusedCameraOpensNoScanner() {
        // The DeviceHome is created before MainActivity so the screen starts against its data.
        DeviceHome(cloud)
        // Denying in Robolectric's shadow makes the permission check fail, so the app asks before
        // scanning.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // MainActivity is built directly, with no splash in between.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Opens the add menu and taps its scan entry, then idles so the app's reaction is shown.
        fun tapScan() {
            main.findViewById<View>(R.id.layout_add_small)!!.performClick()
            (ShadowDialog.getLatestDialog() as AppCompatDialog).findViewById<View>(R.id.scan)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Refused in the app's own dialog: nothing is asked and nothing opens.
        tapScan()
        // The latest dialog after tapping scan is the app's own question about the camera.
        val ask = ShadowDialog.getLatestDialog()
        tapText(ask.window!!.decorView, app.getString(R.string.reject))
        assertFalse(ask.isShowing)
        // Refusing there must leave no system permission request recorded.
        assertEquals(null, shadowOf(main).lastRequestedPermission)

        // Allowed there but refused by the system: still no scanner.
        tapScan()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.accept))
        // Accepting must make the app request the camera, and only the camera.
        val request = shadowOf(main).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The system's answer is delivered by calling the callback directly with a denial for the
        // requested permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // A denied camera must start no screen.
        assertEquals(null, shadowOf(main).nextStartedActivity?.component?.className)

        controller.pause().stop().destroy()
    }

    @Test
    fun aChangedPrivacyPolicyIsAskedAgainAndAgreeingRecordsIt() {
        val home = DeviceHome(cloud)
        // The cloud changes its privacy document before MainActivity starts, so the start must ask
        // again.
        cloud.changeDocument(1)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // The prompt appears only after the cloud answers, so its fragment is polled for.
        waitUntil("the privacy prompt") { main.supportFragmentManager.findFragmentByTag("AgreementDialog") != null }
        (main.supportFragmentManager.findFragmentByTag("AgreementDialog") as DialogFragment).dialog!!
            .findViewById<View>(com.belderix.module_base.R.id.btn_agree)!!.performClick()
        // Agreeing must be reported to the cloud; the change endpoint is polled until its doc_id
        // reads 0.
        waitUntil("the policy read") { (cloud.api(home.token, "GET", "/app/v1/privacy/change") as Map<*, *>)["doc_id"].let { (it as Number).toInt() == 0 } }
        controller.pause().stop().destroy()
    }

    @Test
    fun aNewerVersionNameOfAnotherLengthIsOffered() {
        // Version parts are compared as numbers, not as text: 1.0.9 against 1.0.10 compares 9 with
        // 10 in the third part, so an upgrade is offered, while a text comparison would put 1.0.10
        // first.
        assertEquals(AppUpgradeState.NORMAL_UPGRADE, AppUpgrade.checkVersion("1.0.9", "1.0.10", false))
        // A current name with a suffix and a higher number, 1.0.10-beta, against 1.0.9 must not be
        // offered an upgrade.
        assertEquals(AppUpgradeState.NO_UPGRADE, AppUpgrade.checkVersion("1.0.10-beta", "1.0.9", false))
    }
}
