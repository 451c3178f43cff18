/*
 * Calls AutoTrackHelper.trackViewOnClick on a Button with a known id and tag inside a started
 * activity. It checks the single line logged under the MXLog tag, which must hold the view type,
 * the id's entry name, the tag and the activity.
 */
package com.belderix.lib_statistics

import android.app.Activity
import android.widget.Button
import com.belderix.lib_statistics.utils.AutoTrackHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AutoTrackHelperTest {

    @Test
    fun clickOnAButtonIsLoggedWithItsTypeIdTagAndActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = Button(activity).apply {
            id = android.R.id.button1
            tag = "buy"
        }
        // Clearing ShadowLog after setup keeps earlier messages out, so the list must hold exactly
        // one line.
        ShadowLog.clear()

        AutoTrackHelper.trackViewOnClick(button)

        val logs = ShadowLog.getLogsForTag("MXLog").map { it.msg }
        assertEquals(
            listOf("AutoTrackHelper: ------> trackViewOnClick: viewType: Button, idString: button1, viewTag: buy, activity: $activity"),
            logs
        )
    }
}
