package com.belderix.mxapp.page.scene

import android.view.View
import android.widget.EditText
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.device.DeviceHome
import com.belderix.mxapp.page.scene.ui.activity.CreateLocalRuleActivity
import com.belderix.page.ScreenTestKit
import com.belderix.page.ScreenTestKit.openStarted
import com.belderix.standin.cloud.CloudStandIn
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.belderix.module_base.R as BaseR

/** J13: a local rule made on the phone is saved in the cloud and written onto its devices over mesh. */
@RunWith(RobolectricTestRunner::class)
class LocalRuleTest {
    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass @JvmStatic fun startCloud() { cloud = CloudStandIn().start() }

        @AfterClass @JvmStatic fun stopCloud() = cloud.stop()
    }

    @After
    fun closeMainScreen() = DeviceHome.closeMainScreen()

    private fun switchTo(iotId: String, uuid: String, on: Int) = ParamsBeanV2(iotid = iotId, name = iotId, uuid = uuid,
        propertys = listOf(PropertyBean("LightSwitch", on, "==", "Switch", null)))

    @Test
    fun aLocalRuleIsWrittenOntoTheDevicesOverMesh() {
        val home = DeviceHome(cloud)
        val (trigger, triggerLight) = home.pairLight("C0:00:00:00:13:01", 0x0002)
        val (target, targetLight) = home.pairLight("C0:00:00:00:13:02", 0x0003)
        home.connectMesh()

        // as the device's property page opens it: the trigger, and the icon of the rule
        MxRouter.build("/page/scene/CreateLocalRuleActivity").withParcelable("condition.bean", switchTo(trigger, triggerLight.uuid, 1))
            .withString("pir.image.url", "").navigation(ScreenTestKit.app)
        val screen = openStarted<CreateLocalRuleActivity>()
        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions")
            .postValue(arrayListOf(ItemsBeanV2("mx/action/device/property/set", switchTo(target, targetLight.uuid, 1))))
        DeviceHome.idleUntil { screen.binding.deviceList.adapter!!.itemCount == 1 }
        screen.binding.next.performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(BaseR.id.dialog_edittext)!!.setText("Hall rule")
            findViewById<View>(BaseR.id.btn_right)!!.performClick()
        }

        try {
            DeviceHome.idleUntil { cloud.store.scenes.all().any { it["name"] == "Hall rule" } }
        } catch (e: IllegalStateException) {
            throw AssertionError("not saved: toast ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}, dialog ${ShadowDialog.getLatestDialog()}")
        }
        // the rule goes onto the device of the action, which carries it out by itself
        DeviceHome.idleUntil { targetLight.rules.isNotEmpty() }
        assertEquals("local_auto", cloud.store.scenes.all().first { it["name"] == "Hall rule" }["scene_type"])
    }
}
