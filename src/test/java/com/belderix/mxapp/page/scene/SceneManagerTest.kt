/*
 * Tests the scene manager and scene status screens against the shared test cloud. The first test
 * seeds two one_click scenes through cloud.api and deletes one from the manager. It then reads the
 * home's remaining scenes from the store. The second test pairs a light through DeviceHome,
 * connects the mesh and seeds a scene for it. It then follows the tab's not-yet-synced notice to
 * the status screen, syncs there, and checks that the light holds one rule. After each test,
 * DeviceHome's main screen is closed.
 */
package com.belderix.mxapp.page.scene

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.page.scene.SceneTestCloud.cloud
import com.belderix.mxapp.page.scene.SceneTestCloud.waitFor
import com.belderix.mxapp.page.scene.ui.activity.SceneManagerActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneStatusActivity
import com.belderix.mxapp.page.scene.ui.fragment.MySceneFragment
import com.belderix.mxapp.page.scene.ui.fragment.SceneFragment
import com.belderix.module_base.R as BaseR
import com.belderix.page.ScreenTestKit.findText
import com.belderix.page.ScreenTestKit.openStarted
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * J13: the scene manager lists the home's manual scenes and deletes the chosen one; scene status
 * lists a scene not yet written to its device, and syncing writes it and takes it off the list.
 */
@RunWith(RobolectricTestRunner::class)
class SceneManagerTest {
    @After
    fun closeMainScreen() = DeviceHome.closeMainScreen()


    /**
     * Reading cloud here makes its first access happen once, before any test of the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud
        }
    }

    @Test
    fun theSceneManagerDeletesTheChosenScene() {
        val (token, homeId, switchId) = SceneTestCloud.signedInHome()
        // Both scenes share one action that sets the switch on.
        val action = mapOf("uri" to "mx/action/device/property/set",
            "params" to mapOf("iotid" to switchId, "propertys" to listOf(mapOf("identifier" to "LightSwitch", "value" to 1))))
        listOf("Wake up", "Bedtime").forEach {
            // Scenes are created through the cloud API instead of the UI, with empty icon and
            // colour.
            cloud.api(token, "POST", "/app/v5/scene/create", mapOf("home_id" to homeId, "name" to it, "icon_image" to "",
                "icon_color" to "", "scene_type" to "one_click", "actions" to listOf(action)))
        }

        // The manager type 0 is passed as an extra through the router.
        val screen = route<SceneManagerActivity>(MxRouter.build("/page/scene/SceneManagerActivity").withInt(SceneManagerActivity.SCENE_MANAGER_TYPE, 0))
        // The scene is selected by tapping its name, which is searched across the whole window.
        tapText(screen.window.decorView, "Wake up")
        screen.binding.deleteScene.performClick()
        // The latest dialog's right button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.btn_right)!!.performClick()

        // Filtering by home id keeps scenes that other tests left in the shared store out of the
        // count.
        waitFor("deleted") { cloud.store.scenes.where { it["home_id"] == homeId }.takeIf { it.size == 1 } }
        assertEquals(listOf("Bedtime"), cloud.store.scenes.where { it["home_id"] == homeId }.map { it["name"] })
    }

    @Test
    fun sceneStatusWritesAnUnsyncedSceneToItsDevice() {
        // DeviceHome brings its own signed-in home, so the token and home id come from it rather
        // than from signedInHome.
        val home = DeviceHome(cloud)
        // pairLight gives the light's iot id and an object whose uuid and rules are used below.
        val (lamp, light) = home.pairLight("C0:00:00:00:13:01", 0x0002)
        home.connectMesh()
        // The action carries the light's uuid alongside its iot id.
        cloud.api(home.token, "POST", "/app/v5/scene/create", mapOf("home_id" to home.homeId, "name" to "Reading", "icon_image" to "",
            "icon_color" to "", "scene_type" to "one_click", "actions" to listOf(mapOf("uri" to "mx/action/device/property/set",
                "params" to mapOf("iotid" to lamp, "uuid" to light.uuid, "propertys" to listOf(mapOf("identifier" to "LightSwitch", "value" to 1)))))))

        // The scene tab tells of the scene not yet synced and opens the scene status.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // commitNow adds the fragment at once, so the next line finds it as the only fragment.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SceneFragment()).commitNow()
        val tab = activity.supportFragmentManager.fragments.single() as SceneFragment
        val mine = waitFor("the unsynced scene told") {
            // Waits until the notice row is visible, which needs the scene list from the cloud
            // first.
            tab.childFragmentManager.fragments.filterIsInstance<MySceneFragment>().firstOrNull()?.takeIf { it.binding.llHasBadScenes.isVisible }
        }
        mine.binding.llHasBadScenes.performClick()
        val status = openStarted<SceneStatusActivity>()
        waitUntil("the scene listed") { findText(status.window.decorView, "Reading") != null }

        // Sync: the rule goes to the lamp over the mesh, the cloud hears it is written.
        tapText(status.window.decorView, status.getString(R.string.synced))
        // The ok button is pressed only once it is enabled; DeviceHome.idleUntil keeps idling
        // until then.
        DeviceHome.idleUntil { status.supportFragmentManager.findFragmentByTag("dialog")?.view?.findViewById<View>(R.id.ok)?.isEnabled == true }
        status.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<View>(R.id.ok)!!.performClick()
        waitFor("the scene off the list") { status.binding.tvNotSyncedScene.isGone.takeIf { it } }
        // Exactly one rule was written to the light.
        assertEquals(1, light.rules.size)
        // The tab's notice is hidden again once the scene is synced.
        waitFor("the tab's notice gone") { mine.binding.llHasBadScenes.isGone.takeIf { it } }
        // Destroying the host ends the fragment, so it handles no more updates.
        controller.pause().stop().destroy()
    }
}
