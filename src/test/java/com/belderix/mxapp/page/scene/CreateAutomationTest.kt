package com.belderix.mxapp.page.scene

import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.SceneTestCloud.cloud
import com.belderix.mxapp.page.scene.SceneTestCloud.waitFor
import com.belderix.mxapp.page.scene.ui.activity.CreateAutoSceneActivity
import com.belderix.module_base.R as BaseR
import com.belderix.page.ScreenTestKit
import com.belderix.page.ScreenTestKit.openStarted
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J12: create an automation with a device condition, an action and a valid period; the cloud runs it. */
@RunWith(RobolectricTestRunner::class)
class CreateAutomationTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud
        }
    }

    private fun switchTo(iotId: String, on: Int) = ParamsBeanV2(iotid = iotId, name = iotId,
        propertys = listOf(PropertyBean("LightSwitch", on, "==", "Switch", null)))

    @Suppress("UNCHECKED_CAST")
    @Test
    fun anAutomationIsSavedAndRunsWhenItsConditionIsMet() {
        val (token, homeId, wallSwitch) = SceneTestCloud.signedInHome()
        val lamp = (cloud.api(token, "POST", "/app/v3/device/bind",
            mapOf("home_id" to homeId, "product_key" to "pk_wall_switch", "device_name" to "sw-lamp")) as Map<*, *>)["iotid"] as String

        // The device condition as the property picker hands it on ("wall switch turns on").
        MxRouter.build("/page/scene/CreateAutoSceneActivity").withParcelable("scene.params.bean", switchTo(wallSwitch, 1)).navigation(ScreenTestKit.app)
        val screen = openStarted<CreateAutoSceneActivity>()
        val binding = screen.binding
        // The action as the action picker hands it back: turn the lamp on.
        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions")
            .postValue(arrayListOf(ItemsBeanV2("mx/action/device/property/set", switchTo(lamp, 1))))
        waitFor("one condition and one action") { (binding.conditionList.adapter!!.itemCount == 1 && binding.actionList.adapter!!.itemCount == 1).takeIf { it } }

        // Valid all day, then the default icon from the cloud.
        binding.validTime.performClick()
        waitFor("valid period dialog") { screen.supportFragmentManager.findFragmentByTag("ValidTimeIntervalDialog")?.view }
            .findViewById<View>(R.id.btn_confirm)!!.performClick()
        waitFor("default icon") { binding.iconStyle.findViewById<View>(R.id.end_icon)!!.takeIf { it.isVisible } }

        binding.btnCreate.performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(BaseR.id.dialog_edittext)!!.setText("NightLamp")
            findViewById<View>(BaseR.id.btn_right)!!.performClick()
        }
        val saved = waitFor("saved automation") { cloud.store.scenes.all().firstOrNull { it["name"] == "NightLamp" } }
        assertEquals("cloud_auto", saved["scene_type"])
        val conditions = saved["conditions"] as Map<String, Any?>
        val condition = (conditions["items"] as List<Map<String, Any?>>).single()
        assertEquals("mx/condition/device/property" to wallSwitch, condition["uri"] to (condition["params"] as Map<*, *>)["iotid"])
        val range = ((saved["attachments"] as Map<String, Any?>)["items"] as List<Map<String, Any?>>).single()
        assertEquals("0-59 0-23 * * *", (range["params"] as Map<*, *>)["cron"])

        // The wall switch reports "on": the cloud runs the automation and commands the lamp.
        val commands = CopyOnWriteArrayList<String>()
        cloud.onDeviceCommand = { iotId, _ -> commands += iotId }
        cloud.publishDeviceStatus(wallSwitch, mapOf("LightSwitch" to 1))
        assertEquals(listOf(lamp), commands)
    }
}
