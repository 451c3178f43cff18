/*
 * Tests the scene tab's My scenes page against the shared test cloud. It seeds one manual scene
 * and one timed automation, and hosts SceneFragment in a plain activity. It checks both lists,
 * runs the manual scene and switches the automation off and on. Device commands sent by the cloud
 * are captured through onDeviceCommand. The automation's enable flag is read back from the store.
 * createScene seeds scenes through the API, and row lays out a list and binds a row's item layout.
 */
package com.belderix.mxapp.page.scene

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.adapter.MySceneListAdapter
import com.belderix.mxapp.page.scene.databinding.ItemMySceneBinding
import com.belderix.mxapp.page.scene.ui.fragment.MySceneFragment
import com.belderix.mxapp.page.scene.ui.fragment.SceneFragment
import com.belderix.mxapp.page.scene.SceneTestCloud.cloud
import com.belderix.mxapp.page.scene.SceneTestCloud.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J10: the scene tab lists the home's scenes, runs a manual scene, switches an automation. */
@RunWith(RobolectricTestRunner::class)
class SceneTabTest {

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

    /**
     * Creates a scene with one LightSwitch-on action for iotId. extra is added to the body last,
     * so its keys override those of the same name.
     */
    private fun createScene(token: String, homeId: Int, iotId: String, name: String, type: String, extra: Map<String, Any?> = emptyMap()): Int {
        val action = mapOf("uri" to "mx/action/device/property/set",
            "params" to mapOf("iotid" to iotId, "propertys" to listOf(mapOf("identifier" to "LightSwitch", "value" to 1))))
        val body = mapOf("home_id" to homeId, "name" to name, "icon_image" to "", "icon_color" to "", "scene_type" to type,
            "actions" to listOf(action)) + extra
        // scene_id is read as Number and then converted, so any numeric type in the answer gives
        // an Int.
        return ((cloud.api(token, "POST", "/app/v5/scene/create", body) as Map<*, *>)["scene_id"] as Number).toInt()
    }

    /**
     * Lays the list out at phone size so the view holder exists, then binds the item layout onto
     * it; the !! fails if that position was not laid out.
     */
    private fun row(list: RecyclerView, position: Int): ItemMySceneBinding {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return ItemMySceneBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun sceneTabListsRunsAManualSceneAndSwitchesAnAutomation() {
        val (token, homeId, switchId) = SceneTestCloud.signedInHome()
        createScene(token, homeId, switchId, "Movie night", "one_click")
        // The automation is given conditions: an or over one timer with a daily cron.
        val autoId = createScene(token, homeId, switchId, "Lights at dusk", "cloud_auto",
            mapOf("conditions" to mapOf("uri" to "mx/logic/or",
                "items" to listOf(mapOf("uri" to "mx/condition/timer", "params" to mapOf("cron" to "0 19 * * *"))))))
        // Commands may arrive off the test thread, so they are collected in a list that is safe
        // for concurrent appends.
        val commands = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()
        cloud.onDeviceCommand = { iotId, items -> commands += iotId to items }

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SceneFragment()).commitNow()
        val tab = activity.supportFragmentManager.fragments.single() as SceneFragment
        // My scenes is a child fragment of the tab, so it is looked up in the tab's child fragment
        // manager.
        val mine = waitFor("my scenes page") { tab.childFragmentManager.fragments.filterIsInstance<MySceneFragment>().firstOrNull() }
        // The adapter data may hold other item kinds; only SceneBeanV2 entries count as scene
        // names.
        fun names(list: RecyclerView) = (list.adapter as MySceneListAdapter).data.filterIsInstance<SceneBeanV2>().map { it.name }
        waitFor("both lists") { names(mine.binding.rvAutoScene).takeIf { it.isNotEmpty() && names(mine.binding.rvManualScene).isNotEmpty() } }
        assertEquals(listOf("Movie night"), names(mine.binding.rvManualScene))
        assertEquals(listOf("Lights at dusk"), names(mine.binding.rvAutoScene))

        // Run the manual scene: no mesh link here, so the cloud runs it and commands the switch.
        row(mine.binding.rvManualScene, 0).manualAction.performClick()
        waitFor("device command") { commands.firstOrNull() }
        // a layout pass while it runs leaves its run button busy
        row(mine.binding.rvManualScene, 0).manualAction.requestLayout()
        // Checked on a fresh bind of the row after the layout pass, so the busy state must outlast
        // rebinding.
        assertFalse(row(mine.binding.rvManualScene, 0).manualAction.isClickable)
        // Values are converted to Int, so the comparison does not depend on the numeric type the
        // cloud passes.
        assertEquals(switchId to mapOf<String, Any?>("LightSwitch" to 1), commands.first().let { it.first to it.second.mapValues { (_, v) -> (v as Number).toInt() } })

        // Switch the automation off, then on again.
        row(mine.binding.rvAutoScene, 0).automationAction.performClick()
        // Each tap flips enable in the store: first to false, then back to true.
        waitFor("automation off") { cloud.store.scenes[autoId]!!["enable"].takeIf { it == false } }
        row(mine.binding.rvAutoScene, 0).automationAction.performClick()
        waitFor("automation on") { cloud.store.scenes[autoId]!!["enable"].takeIf { it == true } }
        // Closed, so that no answer still on its way reaches the scene lists of the next test.
        controller.pause().stop().destroy()
    }
}
