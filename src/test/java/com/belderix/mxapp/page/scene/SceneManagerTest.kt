package com.belderix.mxapp.page.scene

import android.view.View
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.page.scene.SceneTestCloud.cloud
import com.belderix.mxapp.page.scene.SceneTestCloud.waitFor
import com.belderix.mxapp.page.scene.ui.activity.SceneManagerActivity
import com.belderix.module_base.R as BaseR
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J13: the scene manager lists the home's manual scenes and deletes the chosen one. */
@RunWith(RobolectricTestRunner::class)
class SceneManagerTest {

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
        val action = mapOf("uri" to "mx/action/device/property/set",
            "params" to mapOf("iotid" to switchId, "propertys" to listOf(mapOf("identifier" to "LightSwitch", "value" to 1))))
        listOf("Wake up", "Bedtime").forEach {
            cloud.api(token, "POST", "/app/v5/scene/create", mapOf("home_id" to homeId, "name" to it, "icon_image" to "",
                "icon_color" to "", "scene_type" to "one_click", "actions" to listOf(action)))
        }

        val screen = route<SceneManagerActivity>(MxRouter.build("/page/scene/SceneManagerActivity").withInt(SceneManagerActivity.SCENE_MANAGER_TYPE, 0))
        tapText(screen.window.decorView, "Wake up")
        screen.binding.deleteScene.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.btn_right)!!.performClick()

        waitFor("deleted") { cloud.store.scenes.where { it["home_id"] == homeId }.takeIf { it.size == 1 } }
        assertEquals(listOf("Bedtime"), cloud.store.scenes.where { it["home_id"] == homeId }.map { it["name"] })
    }
}
