/*
 * Handles a successful family deletion by toasting success, then either closing the edit screen
 * or, when the family count is one, creating a default family with the preset room names and
 * making it current. The creation flow is collected in the activity's lifecycle scope through a
 * collector that wraps the success and failure callbacks built by loadFlow, with loading shown.
 */
package com.belderix.mxapp.page.home.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.page.home.R
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1

internal class HomeEditDeleteFamilySuccess(
    private val activity: HomeEditActivity,
    private val homeId: Int
) : Function1<Any?, Unit> {

    override fun invoke(unused: Any?) {
        activity.showToast(activity.getString(R.string.delete_success))
        //如果当前是最后一个家庭，则默认创建一个家庭
        if (activity.currentFamilyCount == 1) {
            val flow = activity.viewMode.createFamilyFlow(
                activity.getString(R.string.my_family),
                activity.resources.getStringArray(R.array.home_rooms).toList()
            )
            val action = activity.loadFlow<HomeBean>(
                { bean: HomeBean? ->
                    bean?.also {
                        // Only a non-null result switches the current home; a null bean is
                        // ignored.
                        activity.viewMode.setCurrentHome(it.homeId)
                    }
                },
                { _: Int, msg: String?, _: HomeBean? ->
                    activity.showToast(msg.toString())
                },
                isShowLoading = true
            )
            // Collect while the activity is at least CREATED
            activity.lifecycleScope.launch {
                activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect(HomeEditDeleteFamilyCollector(action))
                }
            }
        } else {
            // When other families remain, nothing is created and the screen simply closes.
            activity.finish()
        }
    }
}
